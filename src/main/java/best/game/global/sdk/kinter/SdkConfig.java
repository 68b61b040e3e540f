/*
 * Has no fields or methods, so instances carry no state.
 */
package best.game.global.sdk.kinter;

public final class SdkConfig {  }
