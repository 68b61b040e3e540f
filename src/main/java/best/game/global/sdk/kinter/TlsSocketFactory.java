/*
 * SSLSocketFactory that hands all socket creation to the factory of a default TLS context, then
 * limits each resulting SSL socket to TLSv1.1 and TLSv1.2. Every createSocket overload passes its
 * arguments straight through and runs the result through applyTlsProtocols. The cipher suite
 * queries return the delegate's lists unchanged, so only the protocol versions differ from the
 * delegate.
 */
package best.game.global.sdk.kinter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException,
            NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the installed
        // defaults.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    private static Socket applyTlsProtocols(Socket socket) {
        // Sockets that are not SSL sockets are returned untouched.
        if (socket != null && socket instanceof SSLSocket) {
            ((SSLSocket) socket)
                    .setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return applyTlsProtocols(this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port,
            InetAddress localHost, int localPort) throws IOException {
        return applyTlsProtocols(this.delegate.createSocket(host, port,
                localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port)
            throws IOException {
        return applyTlsProtocols(this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        return applyTlsProtocols(this.delegate.createSocket(address, port,
                localAddress, localPort));
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port,
            boolean autoClose) throws IOException {
        // This overload layers TLS over an existing connected socket s. autoClose decides whether
        // closing the TLS socket also closes s.
        return applyTlsProtocols(this.delegate.createSocket(s, host, port,
                autoClose));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
