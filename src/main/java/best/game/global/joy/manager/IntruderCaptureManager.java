package best.game.global.joy.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;

import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.SdcardMediaModel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes an intruder photo with the front camera after failed unlocks. The JPEG is written to
 * files/intruder as tag_time.jpg (tag is appName_pkg, as SdcardMediaAdapter splits it) and saved
 * as an SdcardMediaModel of type 10, which BBLockerPhotosActivity lists.
 */
@SuppressWarnings("deprecation")
public class IntruderCaptureManager {
    private static IntruderCaptureManager instance;
    private final Context context;

    public static synchronized IntruderCaptureManager getInstance(Context context) {
        if (instance == null) {
            instance = new IntruderCaptureManager(context.getApplicationContext());
        }
        return instance;
    }

    private IntruderCaptureManager(Context context) {
        this.context = context;
    }

    /**
     * Does nothing without the CAMERA permission or a front camera. The preview runs on the
     * caller's surface (holder), as the camera needs one to take a picture.
     */
    public void capture(Activity activity, final String tag, SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int cameraId = findFrontCamera();
        if (cameraId < 0) {
            return;
        }
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera camera) {
                    camera.release();
                    FixedPoolRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            savePhoto(data, tag);
                        }
                    });
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
            if (camera != null) {
                camera.release();
            }
        }
    }

    private int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    private void savePhoto(byte[] data, String tag) {
        try {
            File dir = new File(context.getFilesDir(), "intruder");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date());
            String name = tag + "_" + time + ".jpg";
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }

            SdcardMediaModel model = new SdcardMediaModel();
            model.setName(name);
            model.setPath(file.getAbsolutePath());
            model.setType(10);
            model.setMediaSize(data.length);
            model.save();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
