package best.game.global.joy.clean;

import android.content.Context;
import android.text.TextUtils;

import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.StorageUtils;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.SdcardMediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdcardMediaManager {
    private Context context = null;
    private static SdcardMediaManager instance = null;
    private final static byte[] lock = new byte[0];

    private SdcardMediaManager(Context context) {
        this.context = context;
    }

    public static SdcardMediaManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SdcardMediaManager(context);
            }
        }
        return instance;
    }

    /**
     * Looks only at the top level of the storage root and of its DOWNLOAD folder, with no
     * recursion. Matching is a case-sensitive substring test on the entry name, and directories
     * can match too.
     */
    private List<SdcardMediaModel> findMediaFiles(String name) {
        List<SdcardMediaModel> fileList = new ArrayList<>();

        String storageDir = StorageUtils.getStoragePath();
        collectFiles(name, fileList, storageDir);

        String downloadDir = StorageUtils.getStoragePath() + File.separator + "DOWNLOAD";
        collectFiles(name, fileList, downloadDir);

        return fileList;
    }


    /**
     * Sums sizes synchronously on the caller's thread. Null or empty names return 0 without
     * listing anything, and a failure returns the partial sum.
     */
    public long getTotalSize(String name) {
        if (TextUtils.isEmpty(name)) return 0;

        long totalSize = 0;
        try {

            List<SdcardMediaModel> fileList = findMediaFiles(name);
            if (fileList != null && fileList.size() > 0)
                for (int i = 0; i < fileList.size(); i++) {
                    totalSize += fileList.get(i).getMediaSize();
                }

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return totalSize;
    }

    /**
     * The same lookup as getTotalSize, but the matches are deleted on a pool thread. The caller
     * gets no result, and files present at sizing time may have changed by then.
     */
    public void clearAsync(final String name) {
        if (TextUtils.isEmpty(name)) return;

        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                deleteMatching(name);
            }
        });
    }

    private void deleteMatching(String name) {
        try {
            List<SdcardMediaModel> fileList = findMediaFiles(name);
            if (fileList != null && fileList.size() > 0)
                for (int i = 0; i < fileList.size(); i++) {
                    deleteFile(fileList.get(i));
                }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void deleteFile(SdcardMediaModel model) {
        try {
            String path = model.getPath();
            File file = new File(path);
            // A file already gone is skipped; a folder goes with what it holds. The result of
            // delete is not checked, so a failure is silent.
            if (!file.exists()) return;
            deleteTree(file);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    private void collectFiles(String name, List<SdcardMediaModel> fileList, String dir) {
        try {
            File[] files = new File(dir).listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (TextUtils.isEmpty(file.getName())) continue;
                    if (file.getName().contains(name)) {
                        addFileModel(file, fileList);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void addFileModel(File file, List<SdcardMediaModel> fileList) {
        if (file == null) return;
        if (fileList == null) return;
        try {
            SdcardMediaModel model = new SdcardMediaModel();
            model.setPath(file.getPath());
            model.setMediaSize(file.length());
            fileList.add(model);
            ErrorLog.logError("File " + file.getPath() + " " + file.length());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

}
