/*
 * Receives the local path of a cached file, which may be empty or null when no file was obtained.
 */
package best.game.global.sdk.kinter;

public interface FilePathCallback {

    void onResult(String filePath);
}
