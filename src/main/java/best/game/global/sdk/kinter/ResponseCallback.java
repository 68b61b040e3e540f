package best.game.global.sdk.kinter;

/**
 * Result of a fetch: the body as text, or as bytes.
 */
public interface ResponseCallback {
    void onResult(String result);

    void onResult(byte[] result);
}
