package best.game.global.joy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import best.game.global.joy.activity.BBChargeActivity;
import best.game.global.sdk.kinter.PrefsHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBReceiverCleanTest {

    @Test
    public void powerConnectedOpensTheChargingScreenOnlyWhenItsSwitchIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent power = new Intent(Intent.ACTION_POWER_CONNECTED);
        new BBReceiver().onReceive(app, power);
        assertNull(shadowOf(app).getNextStartedActivity());

        PrefsHelper2.putInt(app, "sc_charge", 1);
        new BBReceiver().onReceive(app, power);
        assertEquals(BBChargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
