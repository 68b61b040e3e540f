/*
 * Performs one blocking GET with 15-second connect and read timeouts and disconnects afterward.
 */
package best.game.global.sdk.kinter;

import android.os.Build;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Plain GET.
 */
public final class HttpFetcher {

    /**
     * Returns {response code, body}; the body is null unless the code is 200.
     */
    public Object[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Below API 21, HTTPS connections take their sockets from TlsSocketFactory. Newer
            // versions keep the default factory.
            if (conn instanceof HttpsURLConnection && Build.VERSION.SDK_INT < 21) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(new TlsSocketFactory());
            }
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            // A network failure throws here and reaches the caller after the disconnect.
            int code = conn.getResponseCode();
            byte[] body = null;
            if (code == HttpURLConnection.HTTP_OK) {
                body = StreamUtil.readBytes(conn.getInputStream());
            }
            // The code is boxed as an Integer, e.g. {404, null}.
            return new Object[]{code, body};
        } finally {
            // Runs on both return and exception, so the connection is released either way.
            conn.disconnect();
        }
    }
}
