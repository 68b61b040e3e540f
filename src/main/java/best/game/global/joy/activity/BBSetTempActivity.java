/*
 * Lets the user choose Celsius or Fahrenheit and stores the choice under the preference key
 * "temperature_type" as "C" or "F". onCreate finds the views, checks the radio button that matches
 * the stored code, and only then attaches the change listener. The listener turns the checked
 * button's label into one of two display strings, kept in selectedUnit. Save writes the matching
 * code and returns the display string to the caller with result code 2. Cancel and the home button
 * close the screen without a result.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;

public class BBSetTempActivity extends BaseActivity {


    RadioButton celsiusRadio;
    RadioButton fahrenheitRadio;
    RadioGroup temperatureGroup;
    TextView saveButton;
    TextView cancelButton;

    /**
     * Holds getString(R.string.e7) or getString(R.string.e8). It stays null until the user changes
     * the selection, and saveAndFinish then rebuilds it from the stored preference.
     */
    private String selectedUnit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        initAdPage();
        // Must run after initAdPage, because it uses the radio buttons and the group that
        // initAdPage looks up.
        loadTemperatureSetting();
        setupActionBar();
        // Placed after setupActionBar; actionBar is only touched once that call has run.
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.d6));

    }

    private void initAdPage() {
        temperatureGroup = findViewById(R.id.jt);
        fahrenheitRadio = findViewById(R.id.ji);
        celsiusRadio = findViewById(R.id.jj);
        cancelButton = findViewById(R.id.md);
        saveButton = findViewById(R.id.n8);
        saveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    private void loadTemperatureSetting() {
        try {
            // A missing preference reads as "C". Any stored value other than exactly "F" checks
            // Celsius.
            String temperatureUnit = PrefsStore.getString(appContext, "temperature_type", "C");
            if (temperatureUnit.equals("F")) {
                fahrenheitRadio.setChecked(true);
            } else {
                celsiusRadio.setChecked(true);
            }
            // Registered after the initial setChecked, so restoring the saved unit does not fire
            // the listener and does not set selectedUnit.
            temperatureGroup.setOnCheckedChangeListener(checkedChangeListener);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {

                    // Cancel finishes without a result and leaves the preference as it was.
                    case R.id.md:
                        finish();
                        break;

                    case R.id.n8:
                        saveAndFinish();
                        break;

                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    /**
     * Keeps the label of the checked unit; saveAndFinish stores it.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(radioButtonId);
                selectedUnit = radioButton.getText().toString();
                // The checked button's label is compared with R.string.e6. A match means "C", and
                // any other label "F", so the layout labels must line up with that string.
                if (selectedUnit.equals(getString(R.string.e6))) {
                    selectedUnit = getString(R.string.e7);
                } else {
                    selectedUnit = getString(R.string.e8);
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }

    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without setting a result; the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveAndFinish() {
        try {
            // Nothing was changed on this visit, so the label is rebuilt from the stored code. "F"
            // gives e8 and anything else gives e7, so saving without a change writes back the same
            // code.
            if (TextUtils.isEmpty(selectedUnit)) {
                selectedUnit = PrefsStore.getString(appContext, "temperature_type", "C");
                if (selectedUnit.equals("F")) {
                    selectedUnit = getString(R.string.e8);
                } else {
                    selectedUnit = getString(R.string.e7);
                }
            }
            // Only the e8 label stores "F"; every other value stores "C". Example: the user checks
            // the button whose label equals e6, the listener sets e7, and "C" is written.
            PrefsStore.putString(appContext, "temperature_type", selectedUnit.equals(getString(R.string.e8)) ? "F" : "C");
            Intent intent = new Intent();
            intent.putExtra("temperature_unit", selectedUnit);
            // The caller receives the display string (e7 or e8) under "temperature_unit", not the
            // "C"/"F" code kept in preferences.
            setResult(2, intent);
            finish();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }


}
