/*
 * Classifies the screen from the configuration's screenLayout bits. The size bits map small and
 * normal to "phone", large and extra large to "tablet", and anything else to "unknown";
 * getDeviceTypeCode turns that label into 0, 1 or 2. getScreenLayout returns 0 when the
 * configuration can't be read, and 0 falls into the unknown case.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 디바이스 화면
 *
 */
public final class DeviceScreen {
    private Context context = null;

    public DeviceScreen(Context context) {
        super();

        this.context = context;
    }

    public final int getScreenLayout() {
        try {
            return context.getResources().getConfiguration().screenLayout;
        } catch (Exception ignored) {
        }
        // 0 has no size or long bits set, so both size and aspect checks treat it as undefined.
        return 0;
    }


    private final String unknownType = "unknown";
    private final String phoneType = "phone";
    private final String tabletType = "tablet";

    /**
     * 디바이스 타입(phone , tablet, unknown)
     */
    public final String getDeviceType() {
        // The empty default survives only if something inside the try throws; otherwise every
        // layout value reaches one of the three labels.
        String type = ""; // 예외 상황에 기본 값
        try {
            switch (getScreenLayout() & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    type = phoneType;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    type = tabletType;
                    break;
                default:
                    type = unknownType;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return type;
    }

    /**
     * 디바이스 타입 코드 값 (phone, tablet, unknown)
     */
    public final int getDeviceTypeCode() {
        // 2 covers "unknown" and the empty string. For example, SCREENLAYOUT_SIZE_LARGE gives
        // "tablet" and so 1.
        int retValue = 2; // 예외 상황에 기본 값
        try {
            String deviceType = getDeviceType();
            if (deviceType.equals(phoneType)) {
                retValue = 0;
            } else if (deviceType.equals(tabletType)) {
                retValue = 1;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return retValue;
    }
}
