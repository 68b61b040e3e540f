package best.game.global.joy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.listener.LockerListener;
import best.game.global.joy.listener.SimpleCallbacks;

/**
 * Controller over a page's lock layout (not a View itself). The input is an EditText with an OK
 * button (layout lock_input) inside the view given to setResIDLockView.
 * In set mode the password is entered twice; when both match it is stored under
 * "sha_app_lock_pwd" and the listener gets onOpen. In verify mode the entry is compared with the
 * stored password: a match calls onOpen, a mismatch clears the input and calls onUnlockFail when
 * the listener is a LockerListener.
 */
public class LockerView {

    private final Context context;
    private final View rootView;
    private SimpleCallbacks listener;
    private boolean pwdMode;
    private int resIDLockView;
    private int resIDTextInfo1;
    private int resIDTextInfo2;

    private EditText pwdEdit;
    private TextView textInfo1;
    private TextView textInfo2;
    /**
     * The first entry in set mode, null while the first entry is awaited.
     */
    private String firstPwd;

    public LockerView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void setLockerListener(SimpleCallbacks listener) {
        this.listener = listener;
    }

    public void setPwdMode(boolean pwdMode) {
        this.pwdMode = pwdMode;
    }

    public void setResIDLockView(int resIDLockView) {
        this.resIDLockView = resIDLockView;
    }

    public void setResIDTextInfo1(int resIDTextInfo1) {
        this.resIDTextInfo1 = resIDTextInfo1;
    }

    public void setResIDTextInfo2(int resIDTextInfo2) {
        this.resIDTextInfo2 = resIDTextInfo2;
    }

    public void initViews() {
        ViewGroup lockView = rootView.findViewById(resIDLockView);
        pwdEdit = lockView.findViewById(R.id.lock_pwd_edit);
        // An empty container gets the input inflated into it.
        if (pwdEdit == null) {
            LayoutInflater.from(context).inflate(R.layout.lock_input, lockView, true);
            pwdEdit = lockView.findViewById(R.id.lock_pwd_edit);
        }
        if (resIDTextInfo1 != 0) {
            textInfo1 = rootView.findViewById(resIDTextInfo1);
        }
        if (resIDTextInfo2 != 0) {
            textInfo2 = rootView.findViewById(resIDTextInfo2);
        }

        lockView.findViewById(R.id.lock_pwd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInput();
            }
        });
        pwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onInput();
                    return true;
                }
                return false;
            }
        });

        if (pwdMode) {
            showInfo(R.string.lock_set_first, 0);
        }
    }

    private void onInput() {
        try {
            String pwd = pwdEdit.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                return;
            }
            pwdEdit.setText("");
            if (pwdMode) {
                onSetInput(pwd);
            } else {
                onVerifyInput(pwd);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void onSetInput(String pwd) {
        if (firstPwd == null) {
            firstPwd = pwd;
            showInfo(R.string.lock_set_again, 0);
            return;
        }
        if (!firstPwd.equals(pwd)) {
            // Start over from the first entry.
            firstPwd = null;
            showInfo(R.string.lock_set_first, R.string.lock_set_mismatch);
            return;
        }
        firstPwd = null;
        PrefsStore.putString(context, "sha_app_lock_pwd", pwd);
        UiUtils.hideKeyboard(context, pwdEdit);
        if (listener != null) {
            listener.onOpen();
        }
    }

    private void onVerifyInput(String pwd) {
        String stored = PrefsStore.getString(context, "sha_app_lock_pwd", "");
        if (pwd.equals(stored)) {
            pwdEdit.setHint(R.string.lock_pwd_hint);
            UiUtils.hideKeyboard(context, pwdEdit);
            if (listener != null) {
                listener.onOpen();
            }
            return;
        }
        pwdEdit.setHint(R.string.lock_wrong);
        if (listener instanceof LockerListener) {
            ((LockerListener) listener).onUnlockFail();
        }
    }

    private void showInfo(int info1, int info2) {
        if (textInfo1 != null) {
            textInfo1.setText(info1);
        }
        if (textInfo2 != null) {
            if (info2 == 0) {
                textInfo2.setText("");
            } else {
                textInfo2.setText(info2);
            }
        }
    }
}
