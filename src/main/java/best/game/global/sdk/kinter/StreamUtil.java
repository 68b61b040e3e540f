/*
 * Reads an input stream to its end into a byte array and closes a non-null stream in every case,
 * including when reading fails. A null stream and a read failure both give null rather than a
 * partial array, so callers can't tell the two apart.
 */
package best.game.global.sdk.kinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream 유틸
 *
 */
public final class StreamUtil {
    public static byte[] readBytes(InputStream ins) {
        ByteArrayOutputStream byteArrayBuffer = null;
        byte[] result = null;

        if (ins != null) {
            try {
                // The stream is read in 4096-byte chunks; result is assigned only after the loop
                // ends normally.
                byte[] buffer = new byte[4096];
                int len;
                byteArrayBuffer = new ByteArrayOutputStream();

                while ((len = ins.read(buffer)) != -1) {
                    byteArrayBuffer.write(buffer, 0, len);
                }
                result = byteArrayBuffer.toByteArray();
                byteArrayBuffer.close();

            } catch (Exception e) {
                Logger.logException(e);

            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException ioe) {
                        Logger.logException(ioe);
                    }
                }
            }
        }
        return result;
    }
}
