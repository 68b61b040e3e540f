/*
 * Shows and edits three settings kept in PrefsStore: the temperature unit and two booleans that
 * allow the install and uninstall prompts. onCreateView inflates the layout. bindSettingViews then
 * finds the views and wires the temperature row, and showSettings copies the stored values into
 * them before bindCheckListeners attaches listeners that write each checkbox change back. Tapping
 * the temperature row opens BBSetTempActivity with request code 2, and onActivityResult shows the
 * text it returns. The "sha_install_app" and "sha_uninstall_app" keys are the same ones BBReceiver
 * reads before it opens its install and uninstall screens.
 */
package best.game.global.joy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBSetTempActivity;
import best.game.global.joy.base.BaseFragment;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;

// 设置
public class SettingFragment extends BaseFragment {

    /**
     * References filled by bindSettingViews; showSettings and the listeners depend on them being non-null.
     */
    TextView temperatureText;
    CheckBox installCheckBox;
    CheckBox uninstallCheckBox;
    LinearLayout temperatureLayout;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bm, container, false);
        bindSettingViews(view);
        // Must run after bindSettingViews, which fills the fields it writes to; swapped, it throws, the
        // error is logged and the saved settings are never shown.
        showSettings();
        return view;
    }

    /**
     * Looks up the four views by id and gives only the temperature row a click listener; that
     * listener checks the id itself, so the same listener could serve more rows.
     */
    private void bindSettingViews(View view){
        uninstallCheckBox = view.findViewById(R.id.kr);
        installCheckBox = view.findViewById(R.id.kq);
        temperatureText = view.findViewById(R.id.n9);
        temperatureLayout = view.findViewById(R.id.gw);
        temperatureLayout.setOnClickListener(settingClickListener);
    }

    /**
     * When nothing is stored, the unit defaults to "C" and both switches default to true, so
     * prompts are on for a fresh install. Any stored unit other than "F", including the default,
     * shows string e7, and "F" shows e8.
     */
    private void showSettings() {
        try {
            String tpUnit = PrefsStore.getString(context, "temperature_type", "C");
            if (tpUnit.equals("F")) {
                temperatureText.setText(getString(R.string.e8));
            } else {
                temperatureText.setText(getString(R.string.e7));
            }
            boolean install = PrefsStore.getBoolean(context, "sha_install_app", true);
            boolean uninstall = PrefsStore.getBoolean(context, "sha_uninstall_app", true);

            // The checked state is restored before bindCheckListeners runs, so loading the saved
            // values does not fire the listeners and write the same values back.
            installCheckBox.setChecked(install);
            uninstallCheckBox.setChecked(uninstall);
            bindCheckListeners();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Only the row with id gw reacts. Its request code 2 must match the check in onActivityResult,
     * or the chosen unit is never shown.
     */
    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.gw) {
                    Intent intent = new Intent(context, BBSetTempActivity.class);
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 2, so a cancelled or different result
        // leaves the text as it was. The returned extra is shown as given, and a null data intent
        // throws and is only logged.
        if (requestCode == 2 && resultCode == 2) {
            try {
                String tpData = data.getStringExtra("temperature_unit");
                temperatureText.setText(tpData);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    /**
     * Each toggle is saved at once under the key showSettings reads, so the stored value always
     * follows the last change.
     */
    private void bindCheckListeners() {
        try {
            installCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefsStore.putBoolean(context, "sha_install_app", isChecked);
                }
            });
            uninstallCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefsStore.putBoolean(context, "sha_uninstall_app", isChecked);
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
