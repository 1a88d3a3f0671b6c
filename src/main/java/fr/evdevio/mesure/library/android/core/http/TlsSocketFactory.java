/*
 * Socket factory that hands out sockets from a default TLS context, each limited to the TLSv1.2
 * protocol before it is returned. Every createSocket overload forwards its arguments to the
 * wrapped factory and then passes the result through enableTls12. The cipher-suite queries go
 * straight to the wrapped factory.
 */
package fr.evdevio.mesure.library.android.core.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Factory for SSL TLS sockets based on Javax SSL Socket Factory.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null for key managers, trust managers and random source makes the context use
        // the platform defaults for all three.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Restricts the socket to TLS 1.2
     *
     * @param socket Resulting socket
     * @return Socket instance
     */
    private static Socket enableTls12(Socket socket) {
        // A null result or a socket that is not an SSLSocket comes back unchanged, so only TLS
        // sockets are restricted.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Unconnected socket; the protocol limit is set before any handshake can start.
        return enableTls12(delegate.createSocket());
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already open socket s; autoClose decides whether closing the new
        // socket also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
