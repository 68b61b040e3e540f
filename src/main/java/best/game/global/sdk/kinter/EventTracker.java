/*
 * Turns ad events into messages for the SdkManager singleton's handler. Every public entry ends in
 * trackEvent, which sends message code 120 carrying the second element of the parameter array and
 * the event id. Preload types 10 to 12 each map to one event id, and any other type is dropped. A
 * click sends the item's slot id and package name, of which only the package name reaches the
 * message.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.os.Message;

import best.game.global.sdk.ad2.AdItem;

/**
 * 이벤트 추적
 *
 */
public final class EventTracker {
    /**
     * 광고 프리로드 추적
     */
    public static void trackPreload(Context context, int type, String[] tracks) {
        String eventId;

        switch (type) {
            case 10 :
                eventId = "p_track_preload";
                break;
            case 11 :
                eventId = "p_rec_preload";
                break;
            case 12 :
                trackEvent(context, "p_start_preload", tracks);
                return;
            default:
                return;
        }

        trackEvent(context, eventId, tracks);
    }

    /**
     * 광고 클릭 추적
     */
    public static void track(Context context, AdItem item) {
        // item must be non-null; a null item throws here, outside trackEvent's catch.
        trackEvent(context, "click", new String[]{item.getSlotId(), item.getPackageName()});
    }

    public static void trackEvent(Context context, String eType, String[] params) {
        try {
            String bundle = "";
            // Only params[1] is forwarded, and with fewer than two params the bundle is "". For
            // example, {slotId, packageName} from track sends {packageName, "click"}.
            if(params != null && params.length > 1) {
                bundle = params[1];
            }
            SdkManager sManager = SdkManager.getInstance(context);
            // If the manager has no handler yet, the event is not sent, but it is still logged.
            if(sManager.handler != null) {
                Message msg = new Message();
                msg.what = 120;
                msg.obj = new String[] {bundle, eType};
                sManager.handler.sendMessage(msg);
            }
            Logger.logDebug("event id : " + eType);

        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
