/*
 * Static helpers for Android UI and system tasks: density scaling, the translucent status-bar
 * flag, rounding, random numbers, and screen size. Others launch intents for a feedback email, a
 * URI inside this app, and the usage-access settings screen. The rest search char arrays, format
 * the time, query packages, services and the keyboard, and clear the clipboard. Most of them catch
 * failures and log them through ErrorLog or return a default.
 */
package best.game.global.joy.bestutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import best.game.global.joy.R;
import best.game.global.joy.service.BBNotifiService;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class UiUtils {

    /**
     * Scales by density divided by 3, and adding 0.5 before the int cast rounds to the nearest
     * whole number. Example: 30 at density 2.0 gives 20.5, then 20. At density 3.0 the input comes
     * back unchanged.
     */
    public static int scaleInt(int pixels) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((pixels * scale / 3) + 0.5f);
    }

    /**
     * The 0.5 is added but not truncated, so callers casting to int get rounding. Example: 10 dp
     * at density 2.0 gives 20.5.
     */
    public static float dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density + 0.5f;
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other flags. setAttributes
     * makes the window apply the changed params.
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Rounds half-up at newScale. Example: 1.25f with scale 1 gives 1.3.
     */
    public static float roundFloat(float d, int newScale) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(newScale, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * min is inclusive and max exclusive, so 5 and 10 give 5 to 9. max must exceed min, or nextInt
     * throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        SecureRandom random = new SecureRandom();
        return min + random.nextInt(max - min);
    }

    public static int[] getScreenSize(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Width first, then height, in pixels of the context's current display metrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Uses the eq string as subject, body and chooser title. If starting the chooser throws, a
     * long toast with the c4 string is shown instead.
     */
    public static void sendFeedbackEmail(Context context) {
        try {
            String[] cc = {"feedback@mail.example"};
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_CC, cc);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.eq));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.eq));
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.eq)));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.c4), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the index of the first non-empty entry whose text contains arg as a substring, not
     * an exact match. Example: entries "com.a.b" and "x" with arg "a.b" give 0. A null or empty
     * array, an empty arg, or no match gives -1.
     */
    public static int findInCharArrays(char[][] packageNames, String arg) {
        try {
            if (packageNames == null || packageNames.length <= 0) {
                return -1;
            }
            if (TextUtils.isEmpty(arg)) {
                return -1;
            }
            for (int i = 0; i < packageNames.length; i++) {
                char[] chars = packageNames[i];
                if (chars == null || chars.length <= 0) {
                    continue;
                }
                String s = new String(chars);
                boolean isFound = s.contains(arg);
                if (isFound) {
                    return i;
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return -1;
    }

    public static String currentTimeString() {
        try {
            // Local time in the default time zone. A new formatter is built on every call.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            return df.format(new Date());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return "";
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws for a package that is not installed, and any exception is read
            // as false.
            context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void hideKeyboard(Context context,View editText){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    /**
     * Compares BBNotifiService's ComponentName with every service the ActivityManager reports,
     * asking for up to the largest int count. A null list gives false.
     */
    public static boolean isServiceRunning(Context mContext) {
        ComponentName componentName = new ComponentName(mContext, BBNotifiService.class);
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(0x7FFFFFFF);
        if (rs == null) {
            return false;
        }

        boolean serviceRunning = false;
        for (ActivityManager.RunningServiceInfo ar : rs) {
            if (ar.service.equals(componentName)) {
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }

    public static void openUri(Context mContext, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Limiting the intent to this app's package means only this app's own activities can
            // handle the URI. If none does, the failure is logged.
            intent.setPackage(mContext.getPackageName());
            mContext.startActivity(intent);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * nextDouble lies in [0, 1), so the result falls in [min, max). Example: 1 and 3 give values
     * from 1 up to but not including 3.
     */
    public static float randomFloat(float min, float max) {
        Random rnd = new Random();
        double rndDouble = rnd.nextDouble() * (max - min);
        return (float) rndDouble + min;
    }

    public static void openUsageAccessSettings(Context mContext) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK clears any
            // existing task for it first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Clears the clipboard only when the first item's text equals content exactly. A null clip, no
     * items, or a non-text first item leaves it unchanged.
     */
    public static void clearClipboardIfMatches(Context mContext, String content) {
        try {
            ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clipData = cbm.getPrimaryClip();
            if (clipData == null) {
                return;
            }

            if (clipData.getItemCount() == 0) {
                return;
            }

            ClipData.Item item = clipData.getItemAt(0);

            CharSequence charSequence = item.getText();
            if (charSequence == null) {
                return;
            }

            String match = charSequence.toString();
            if (match.equals(content)) {
                //clear clip board
                ClipData clip = ClipData.newPlainText("", "");
                cbm.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
