/*
 * Binds to the Play services ad id service, waits for its binder, makes a single transaction
 * tagged with the service's interface token, and reads one string from the reply into AdInfo.name.
 * The parcels are recycled, and the service is unbound, in finally blocks whether the read
 * succeeds or throws.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads the advertising id from Google Play services. Blocking: call it off the main thread. Throws
 * when Play services are missing or do not answer.
 */
final class AdIdClient {

    static AdInfo getAdInfo(Context context) throws Exception {
        // Throws NameNotFoundException when the Play Store package is absent, before any bind is
        // tried.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        ServiceBinderWaiter waiter = new ServiceBinderWaiter((byte) 0);
        // When the bind fails, no connection was made, so this throws without reaching the unbind
        // in the finally block.
        if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("ad id service not bound");
        }
        try {
            IBinder binder = waiter.waitForBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the remote side wrote, before the reply is read as a
                // string.
                reply.readException();
                AdInfo info = new AdInfo();
                info.name = reply.readString();
                return info;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(waiter);
        }
    }
}
