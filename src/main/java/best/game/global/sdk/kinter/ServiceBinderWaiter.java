/*
 * Service connection that hands the binder from onServiceConnected to a thread waiting in
 * waitForBinder, through a queue that holds one element. Each instance allows one wait: a second
 * call to waitForBinder throws IllegalStateException.
 */
package best.game.global.sdk.kinter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderWaiter implements ServiceConnection {

    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    boolean bound = false;

    private ServiceBinderWaiter() {
    }

    public final IBinder waitForBinder() throws InterruptedException {
        if (this.bound) {
            throw new IllegalStateException();
        } else {
            this.bound = true;
            // take blocks until onServiceConnected supplies a binder, so it cannot run on the
            // thread that delivers the connection callback without waiting forever.
            return this.binderQueue.take();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            this.binderQueue.put(binder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    /**
     * The byte argument is ignored; it only gives package code a non-private way to reach the
     * private constructor.
     */
    ServiceBinderWaiter(byte marker) {
        this();
    }
}
