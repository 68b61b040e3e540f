/*
 * Runs a timed CPU cooling screen driven by one main-looper Handler. On start it either jumps
 * straight to the result when isRecentlyCleaned reports true, or it plays a scan animation while a
 * pool thread reads thermal zone files. If none of those files yields a plausible value, it
 * registers a battery broadcast receiver instead. After 4 s the cooling stage kills the scanned
 * packages' processes, starts a clean, and runs three one-second ticks that lower the shown
 * temperature by random amounts before the result layout appears. The temperature and counters are
 * fields shared by the worker thread, the receiver and the handler.
 */
package best.game.global.joy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bbconstant.StringTables;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.StorageUtils;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppScanner;
import best.game.global.joy.clean.MemoryCleaner;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.notification.CpuNotification;
import best.game.global.sdk.kinter.EventTracker;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

public class BBCPUActivity extends BaseActivity {
    /**
     * Last string read from a thermal zone file; only the pool thread writes it.
     */
    private String rawTemperature = "";

    private LottieAnimationView scanAnimation;

    private LottieAnimationView coolingAnimation;

    private TextView temperatureText;

    /**
     * Displayed temperature in Celsius: set from a sensor or battery reading, then lowered by each
     * cooling tick.
     */
    private float temperature = 0;
    private boolean hasReceivedBattery = false;

    /**
     * Registered on appContext only when no thermal file gave a usable reading; for example, a
     * temperature extra of 312 sets temperature to 31.2.
     */
    class BatteryTemperatureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // battery temperature is reported in tenths of a degree
                    temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
                    ErrorLog.logError("receiver temperature " + temperature);
                    // The first battery broadcast only schedules a display 6 s later. Later
                    // broadcasts refresh the text at once.
                    if (!hasReceivedBattery) {
                        handler.sendEmptyMessageDelayed(msgUpdateTemp, 6 * 1000);
                    } else {
                        updateTemperatureText();
                    }
                    hasReceivedBattery = true;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }

        }
    }

    /**
     * Created lazily by the msgRegisterReceiver case and unregistered in onDestroy from
     * appContext, the same context it was registered on.
     */
    private BatteryTemperatureReceiver batteryReceiver;

    private LinearLayout coolingLayout;
    private LinearLayout resultLayout;

    /**
     * Any exception during setup is logged rather than thrown, so the activity stays open with
     * whatever views were already bound.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.a6);

            setupActionBar();

            actionBar.setTitle(getString(R.string.by));

            UiUtils.setTranslucentStatus(this, true);

            scanAnimation = findViewById(R.id.fu);
            coolingAnimation = findViewById(R.id.fq);
            temperatureText = findViewById(R.id.mg);

            coolingLayout = findViewById(R.id.ge);

            resultLayout = findViewById(R.id.bk);
            // The result layout stays hidden until the msgShowResult case, although bindViews
            // receives it now.
            resultLayout.setVisibility(View.GONE);

            bindViews(resultLayout);

            startOrSkipScan();

            initAdPage();

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initAdPage() {
        try {
            if (getIntent() == null) {
                return;
            }

            int from = getIntent().getIntExtra("from", -1);

            // Only "from" values 120 and 4 are handled: 120 cancels the CPU notification and
            // tracks one event, and 4 tracks another. A missing extra (-1) or any other value does
            // nothing.
            switch (from) {
                case 120:
                    CpuNotification.getInstance(appContext).cancel();
                    EventTracker.trackEvent(this, new String(StringTables.StringTableD.textB), null);
                    break;
                case 4:
                    EventTracker.trackEvent(this, new String(StringTables.StringTableD.textE), null);
                    break;
            }

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * When the last cooling was recent, no scan, sensor read or cleaning is done, and the result
     * is shown at once.
     */
    private void startOrSkipScan() {
        if (isRecentlyCleaned()) {
            handler.sendEmptyMessage(msgShowResult);
        } else {
            startScanAnimation();
        }
    }

    private void startScanAnimation() {
        scanAnimation.setAnimation("cpu_scan.json");
        scanAnimation.loop(true);
        scanAnimation.playAnimation();

        // The scan runs for 4 s before cooling starts, while the temperature read goes on in
        // parallel on the pool thread.
        handler.sendEmptyMessageDelayed(msgStartCooling, 4 * 1000);

        readCpuTemperature();
    }

    /**
     * Home goes through backToMain, and the event is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToMain();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending message stops delayed ticks, the cooling start and temperature
        // updates from touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (batteryReceiver != null) {
            appContext.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * Sensor files are read off the main thread. Results reach the UI only through handler.
     */
    private void readCpuTemperature() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Paths are tried in order, and the first one holding a value between 20000
                    // and 50000 wins; for example, "41250" later becomes 41.25.
                    for (int i = 0; i < AppConstants.thermalZonePaths.length; i++) {
                        String path = AppConstants.thermalZonePaths[i];

                        rawTemperature = StorageUtils.readValue(path);

                        if (!TextUtils.isEmpty(rawTemperature)) {
                            // values are in millidegrees; accept only a plausible range. A file
                            // that holds no number is passed over like an empty one.
                            float temp;
                            try {
                                temp = Float.parseFloat(rawTemperature);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            if (temp >= 20000 && temp <= 50000) {
                                temperature = temp;
                                break;
                            }
                        }
                    }

                    // temperature is still 0 here unless a file matched, because it starts at 0
                    // and this task is started only once, from startScanAnimation.
                    if (temperature > 0) {

                        temperature = temperature / 1000;

                        temperature = UiUtils.roundFloat(temperature, 2);

                        handler.sendEmptyMessage(msgUpdateTemp);

                        ErrorLog.logError("CPU : " + temperature);
                    } else {
                        // no usable sensor file, fall back to the battery temperature
                        handler.sendEmptyMessage(msgRegisterReceiver);
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }

    /**
     * Reads the unit preference on each call, defaulting to "C". Celsius is set first and replaced
     * when the value is "F"; for example, 31.2 becomes 88.16 with the R.string.g4 suffix.
     */
    private void updateTemperatureText() {
        try {

            String tempType = PrefsStore.getString(appContext, "temperature_type", "C");

            if (temperatureText != null) {

                temperatureText.setText(String.valueOf(temperature) + "℃");

                if (tempType.equals("F")) {
                    float fahrenheit = UiUtils.roundFloat((float) (temperature * 1.8 + 32), 2);
                    temperatureText.setText(String.valueOf(fahrenheit) + getString(R.string.g4));
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * tickCount counts msgTick messages; with maxTicks at 3, ticks 0 to 2 lower the temperature
     * and the fourth shows the result. coolingDelta sums the amounts subtracted.
     */
    private int tickCount = 0;
    private int maxTicks = 3;
    private float coolingDelta;

    /**
     * Message codes that handleMessage switches on, so they must stay distinct from each other.
     */
    private final int msgUpdateTemp = 10;
    private final int msgRegisterReceiver = 20;

    private final int msgStartCooling = 30;
    private final int msgShowResult = 40;

    private final int msgTick = 50;

    /**
     * Bound to the main looper so the pool thread and the receiver can hand UI work to the main
     * thread by message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgUpdateTemp:
                    updateTemperatureText();
                    break;
                // Registering for the sticky battery broadcast delivers the current battery state
                // to the receiver right away.
                case msgRegisterReceiver:
                    if (batteryReceiver == null) {
                        batteryReceiver = new BatteryTemperatureReceiver();
                    }
                    appContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    break;

                // Ends the scan stage: the cooling animation starts, and the package list from
                // AppScanner is passed to killProcesses. A clean is then started with a null
                // argument, and the first tick is queued 1 s later.
                case msgStartCooling:
                    scanAnimation.cancelAnimation();
                    scanAnimation.setVisibility(View.GONE);

                    coolingLayout.setVisibility(View.VISIBLE);
                    coolingAnimation.setAnimation("cpu.json");
                    coolingAnimation.loop(true);
                    coolingAnimation.playAnimation();

                    List<String> packageList = AppScanner.getInstance(appContext).getPackageNames();
                    MemoryCleaner.getInstance(appContext).killProcesses(packageList);
                    MemoryCleaner.getInstance(appContext).startClean(null);

                    handler.sendEmptyMessageDelayed(msgTick, 1000);

                    break;

                case msgShowResult:
                    coolingAnimation.cancelAnimation();
                    coolingLayout.setVisibility(View.GONE);

                    resultLayout.setVisibility(View.VISIBLE);

                    cleanOkView.startAnim();

                    break;

                // With random steps from UiUtils.randomInt(1, 5) of 2, 4 and 1, a shown 38.5 drops
                // to 31.5 and coolingDelta reaches 7, which is shown as 12.6 in Fahrenheit.
                case msgTick:
                    if (tickCount < maxTicks) {
                        int increase = UiUtils.randomInt(1, 5);
                        coolingDelta += increase;

                        temperature -= increase;

                        updateTemperatureText();

                        handler.sendEmptyMessageDelayed(msgTick, 1000 * 1);
                    } else {

                        String tempType = PrefsStore.getString(appContext, "temperature_type", "C");
                        String degree = "℃";
                        // coolingDelta is in Celsius degrees; a Fahrenheit difference is 1.8 times it.
                        float shownDelta = coolingDelta;
                        if (tempType.equals("F")) {
                            degree = getString(R.string.g4);
                            shownDelta = UiUtils.roundFloat(coolingDelta * 1.8f, 2);
                        }

                        titleView.setText("CPU Cooling " + shownDelta + " " + degree);

                        // Stores the finish time under "sha_last_c_cpu" before the result is
                        // shown.
                        PrefsStore.putLong(getApplicationContext(), "sha_last_c_cpu", System.currentTimeMillis());

                        handler.sendEmptyMessage(msgShowResult);
                    }

                    // Also incremented on the final tick, but no further msgTick is queued after
                    // that one, so the count stops at 4.
                    tickCount++;

                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the default key handling does not run, and navigation goes through
        // backToMain instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
