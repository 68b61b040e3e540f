/*
 * Declares no methods, so it serves only as a type.
 */
package best.game.global.sdk.kinter;

public interface SdkCallback {

}
