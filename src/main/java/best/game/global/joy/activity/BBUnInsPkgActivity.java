/*
 * Shows a prompt for the package named by the "uninstall_pkg" extra, with three size rows. The
 * first row shows the package's leftover size, which SdcardMediaManager.getTotalSize works out on
 * a pool thread; the result is handed back to the UI thread for display. The other two rows show
 * random figures drawn between 1 and 10 with an "M" suffix. The uninstall button closes this
 * screen, opens BBUnInsPkgDetailActivity with all three numbers, and then asks the manager to
 * clear the package. The close button only finishes.
 */
package best.game.global.joy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.BBitmaps;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.SdcardMediaManager;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.ProgressInfo;

public class BBUnInsPkgActivity extends Activity {

    /**
     * Size in bytes from getTotalSize. It stays 0 until the background lookup finishes, and it is
     * sent on as a long.
     */
    private long appSize;
    /**
     * Random figure set in initRows and shown with an "M" suffix; passed on as a float.
     */
    private float adSize;
    private float memorySize;
    ImageView bannerImage;
    LinearLayout memorySizeRow;
    LinearLayout adSizeRow;
    LinearLayout appSizeRow;
    LinearLayout itemRow;
    Button uninstallButton;
    TextView appSizeText;
    ImageView closeButton;
    private String packageName;
    TextView appTitleView;
    TextView adTitleView;
    TextView memoryTitleView;
    SdcardMediaManager packageCleaner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.aq);
            initViews();
            packageCleaner = SdcardMediaManager.getInstance(this);
            // Null when the extra is missing. The value is passed unchanged to getTotalSize and
            // clearAsync.
            packageName = getIntent().getStringExtra("uninstall_pkg");
            // The lookup is started before initRows has found appSizeText. Either call may run
            // first: the null check in updateAppSizeText covers an early result, and the call in
            // initRows shows any size already known.
            loadAppSize();
            loadBannerImage();
            initRows();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

    }

    private void initViews() {
        bannerImage = findViewById(R.id.f6);
        memorySizeRow = findViewById(R.id.h0);
        adSizeRow = findViewById(R.id.gy);
        appSizeRow = findViewById(R.id.gz);
        itemRow = findViewById(R.id.gx);
        closeButton = findViewById(R.id.me);
        uninstallButton = findViewById(R.id.b2);
        closeButton.setOnClickListener(clickListener);
        uninstallButton.setOnClickListener(clickListener);
    }

    private void loadAppSize() {
        FixedPoolRunner.execute(new Runnable() {

            @Override
            public void run() {
                // Runs on a pool thread. The view update is posted to the UI thread with
                // runOnUiThread.
                appSize = packageCleaner.getTotalSize(packageName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAppSizeText();
                    }
                });
            }
        });
    }

    private void updateAppSizeText() {
        try {
            String sizeString = "0M";
            // Sizes of zero or below show "0M". Otherwise the text is the formatted number
            // followed by the unit in ProgressInfo.unit.
            if (appSize > 0) {
                ProgressInfo progressInfo = FileSizeFormatter.formatSize(appSize);
                sizeString = progressInfo.value + progressInfo.unit;
            }
            // appSizeText is null until initRows has run, or when initRows failed before reaching
            // it.
            if (appSizeText != null) {
                appSizeText.setText(sizeString);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void loadBannerImage() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fp);
            // Rounds every corner of the banner bitmap with a corner value of 30.
            bitmap = BBitmaps.roundCorners(bitmap, 30, BBitmaps.HalfType.ALL);
            bannerImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initRows() {
        try {
            // All three rows use the same inner layout, so the ids n_, na and f7 are looked up
            // inside each row view.
            appTitleView = appSizeRow.findViewById(R.id.n_);
            appTitleView.setText(getString(R.string.aj));
            appSizeText = appSizeRow.findViewById(R.id.na);
            ((ImageView) appSizeRow.findViewById(R.id.f7)).setImageResource(R.drawable.ga);
            updateAppSizeText();

            adTitleView = adSizeRow.findViewById(R.id.n_);
            adTitleView.setText(getString(R.string.ag));
            TextView adSizeText = adSizeRow.findViewById(R.id.na);
            // The text is the float's string form plus "M"; for example, 3.25 shows as "3.25M".
            adSize = UiUtils.randomFloat(1.0F, 10.0F);
            adSizeText.setText(adSize + "M");
            ((ImageView) adSizeRow.findViewById(R.id.f7)).setImageResource(R.drawable.g_);

            memoryTitleView = memorySizeRow.findViewById(R.id.n_);
            memoryTitleView.setText(getString(R.string.cl));
            TextView memorySizeText = memorySizeRow.findViewById(R.id.na);
            memorySize = UiUtils.randomFloat(1.0F, 10.0F);
            memorySizeText.setText(memorySize + "M");
            ((ImageView) memorySizeRow.findViewById(R.id.f7)).setImageResource(R.drawable.gb);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.b2:
                    finish();
                    Intent intent = new Intent(getApplicationContext(), BBUnInsPkgDetailActivity.class);
                    intent.putExtra("from", 6);
                    // If the background lookup has not finished yet, 0 is sent as the app size.
                    intent.putExtra("uninstall_app", appSize);
                    intent.putExtra("uninstall_ad", adSize);
                    intent.putExtra("uninstall_memory", memorySize);
                    startActivity(intent);
                    // Clearing is requested only after the detail screen has been started and this
                    // screen finished.
                    packageCleaner.clearAsync(packageName);
                    break;

                case R.id.me:
                    finish();
                    break;
            }
        }

    };
}
