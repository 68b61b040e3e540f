package best.game.global.sdk.kinter;

/**
 * Show log task that reports advertisement impressions.
 *
 * Executes asynchronously to log ad impression events.
 */
final class ShowLogTask implements Runnable {

    // Reference to the parent NativeViewTracker
    final NativeViewTracker owner;

    /**
     * Constructor that receives the NativeViewTracker reference.
     *
     * @param tracker The NativeViewTracker instance to bind
     */
    ShowLogTask(NativeViewTracker tracker) {
        this.owner = tracker;
    }

    /**
     * Sends the "show" log for the tracked ad.
     */
    @Override
    public final void run() {
        // Context and adData are read from the tracker when the executor runs this, not when it
        // was queued.
        AdLogger.log(owner.context, owner.adData, "show");
    }
}
