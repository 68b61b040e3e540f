/*
 * Shows a prompt for a newly installed app: its name, its rounded icon, a subtitle with a
 * permission count and a fixed rounded placeholder image. The package name and dangerous_index
 * arrive as extras. The next button passes both on to BBPkgPermissionActivity and closes this
 * page, and the close button just closes it. onCreate calls readIntentExtras before bindData
 * because bindData reads the fields it fills.
 */
package best.game.global.joy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.BBitmaps;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;

/**
 * 新app安装提示页面
 */
public class BBPkgAddActivity extends Activity {
    ImageView placeholderView;
    ImageView closeButton;
    Button nextButton;
    TextView titleText;
    ImageView appIconView;
    TextView subtitleText;

    private String pkgName;
    /**
     * Underscore-separated string taken from the extra and forwarded unchanged to the next page.
     */
    private String dangerousIndex;
    /**
     * Kept as a string because it goes straight into the subtitle format.
     */
    private String permissionCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.aj);
            initViews();
            readIntentExtras();
            bindData();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.mq);
        subtitleText = findViewById(R.id.ms);
        placeholderView = findViewById(R.id.f6);
        appIconView = findViewById(R.id.ez);
        titleText = findViewById(R.id.mq);
        titleText = findViewById(R.id.mq);
        nextButton = findViewById(R.id.az);
        closeButton = findViewById(R.id.es);

        closeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.az:
                        Intent intent = new Intent(getApplicationContext(), BBPkgPermissionActivity.class);
                        intent.putExtra("dangerous_index", dangerousIndex);
                        intent.putExtra("uninstall_pkg", pkgName);
                        startActivity(intent);
                        // This page finishes right after starting the next one, so going back from
                        // the permission page doesn't return here.
                        finish();
                        break;
                    case R.id.es:
                        finish();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    private void bindData() {
        try {
            // permissionCount stays "0" when dangerous_index is missing or empty.
            subtitleText.setText(getString(R.string.cb, permissionCount));
            // With no package info the title stays empty, and with no icon the icon view keeps
            // what the layout gives it.
            PackageInfo info = AppUtils.getPackageInfo(getApplicationContext(), pkgName);
            String appName = "";
            if (info != null) {
                appName = info.applicationInfo.loadLabel(getPackageManager()).toString();
            }

            Bitmap icon = AppUtils.getAppIcon(getApplicationContext(), pkgName);
            if (icon != null) {
                // The icon is rounded before display, using the same corner value as the
                // placeholder below.
                Bitmap result = BBitmaps.roundCorners(icon, 30, BBitmaps.HalfType.ALL);
                appIconView.setImageBitmap(result);
            }
            titleText.setText(appName);
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.fp);
            Bitmap rounded = BBitmaps.roundCorners(b, 30, BBitmaps.HalfType.ALL);
            placeholderView.setImageBitmap(rounded);
        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            // A null intent leaves pkgName null and the count at "0".
            if (intent == null) {
                return;
            }
            pkgName = intent.getStringExtra("uninstall_pkg");
            dangerousIndex = intent.getStringExtra("dangerous_index");
            if (!TextUtils.isEmpty(dangerousIndex)) {
                // Counts the parts between underscores, so "3_7_12" gives "3". String.split drops
                // trailing empty parts, so "3_7_" gives "2".
                permissionCount = dangerousIndex.split("_").length + "";
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

}
