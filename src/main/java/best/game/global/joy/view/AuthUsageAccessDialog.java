package best.game.global.joy.view;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;

/**
 * Controller over a LinearLayout (not an android Dialog) that asks for an access grant.
 * Mode 10 is the usage-access card of the lock home: hidden until showDialog. Modes 20 (usage
 * access) and 30 (notification access) are the hint shown over the system settings screen, and
 * are visible at once. Both buttons call the listener; close also hides the root, and so does
 * enable in mode 10.
 */
public class AuthUsageAccessDialog {

    public interface AuthDialogListener {
        void onEnableBtnClick();

        void onClose();
    }

    private final LinearLayout rootView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button enableButton;
    private int showModel = 10;
    private AuthDialogListener dialogListener;

    public AuthUsageAccessDialog(LinearLayout rootView) {
        this.rootView = rootView;
        // An empty root gets the dialog views inflated into it.
        if (rootView.findViewById(R.id.lock_auth_title) == null) {
            LayoutInflater.from(rootView.getContext()).inflate(R.layout.lock_auth_dialog, rootView, true);
        }
        titleView = rootView.findViewById(R.id.lock_auth_title);
        contentView = rootView.findViewById(R.id.lock_auth_content);
        enableButton = rootView.findViewById(R.id.lock_auth_enable);

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showModel == 10) {
                    AuthUsageAccessDialog.this.rootView.setVisibility(View.GONE);
                }
                if (dialogListener != null) {
                    dialogListener.onEnableBtnClick();
                }
            }
        });
        rootView.findViewById(R.id.lock_auth_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthUsageAccessDialog.this.rootView.setVisibility(View.GONE);
                if (dialogListener != null) {
                    dialogListener.onClose();
                }
            }
        });
    }

    public void setShowModel(int showModel) {
        this.showModel = showModel;
        if (showModel == 30) {
            titleView.setText(R.string.lock_auth_notifi_title);
            contentView.setText(R.string.lock_auth_notifi_content);
        } else {
            titleView.setText(R.string.lock_auth_usage_title);
            contentView.setText(R.string.lock_auth_usage_content);
        }
        rootView.setVisibility(showModel == 10 ? View.GONE : View.VISIBLE);
    }

    public void setDialogListener(AuthDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void showDialog() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String text) {
        enableButton.setText(text);
    }

    public void hideContentTextView() {
        contentView.setVisibility(View.GONE);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
