/*
 * Callback contract with one no-argument hook for success and one for failure.
 */
package best.game.global.sdk.kinter;

public interface AdCallback {

    void onSuccess();

    void onFailure();
}
