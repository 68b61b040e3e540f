/*
 * Shows AuthUsageAccessDialog inside the activity's own layout, configured from the int extra
 * "int_dialog_mode" (default 20), and finishes the activity when the dialog reports either its
 * enable button or its close action. The mode is handed to the dialog and also picks the title.
 */
package best.game.global.joy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.view.AuthUsageAccessDialog;

public class BBAuthDialogActivity extends Activity {
    private AuthUsageAccessDialog dialog;

    private int dialogMode = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.au);

        if (getIntent() != null) {
            dialogMode = getIntent().getIntExtra("int_dialog_mode", 20);
        }

        dialog = new AuthUsageAccessDialog((LinearLayout) findViewById(R.id.aa));

        dialog.setShowModel(dialogMode);

        dialog.setBtnText(getString(R.string.au));

        dialog.hideContentTextView();

        dialog.setTitleTextSize(16);

        dialog.setTitle(getDialogTitle());

        dialog.setDialogListener(new AuthUsageAccessDialog.AuthDialogListener() {
            @Override
            public void onEnableBtnClick() {
                finish();
            }

            @Override
            public void onClose() {
                finish();
            }
        });

    }

    /**
     * Mode 20 gives one fixed string, and mode 30 formats R.string.de with R.string.al as its
     * argument. Any other mode, or an exception from the lookup or the format, yields an empty
     * title.
     */
    private String getDialogTitle() {
        try {
            if (dialogMode == 20) {
                return getString(R.string.ex);
            }

            if (dialogMode == 30) {
                String appNameStr = getString(R.string.al);
                return String.format(getString(R.string.de), appNameStr);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return "";
    }
}
