/*
 * Turns X.509 certificate streams and an optional BKS client key store into a TLS socket factory,
 * returned together with the X509TrustManager it was built from so a caller can pass both on.
 * getSslSocketFactory builds the trust side first and the key side second, then joins them in one
 * SSLContext.
 */
package com.fentetro.laio.tcp;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the SSL socket factory for HttpHelper: trusts the given certificates and presents the
 * client key store when it loads. A key store that does not load leaves out the client key, and
 * the send goes on.
 */
public class HttpsUtils {

    /**
     * Both fields are set together or the builder throws, so a returned object never holds one
     * without the other.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams params = new SSLParams();
        try {
            X509TrustManager trustManager = trustManagerFor(certificates);
            KeyManager[] keyManagers = keyManagersFor(bksFile, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
        } catch (Exception e) {
            // Any checked failure from certificate parsing or context setup is rethrown unchecked,
            // so no partly built params are returned.
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static X509TrustManager trustManagerFor(InputStream[] certificates) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory store that holds only the certificates
        // added below.
        store.load(null);
        int index = 0;
        for (InputStream in : certificates) {
            Certificate cert = factory.generateCertificate(in);
            // Aliases follow stream order as text ("0", "1", …), so each certificate gets its own
            // entry. Each stream is closed once it has been read.
            store.setCertificateEntry(Integer.toString(index++), cert);
            in.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        // The first X509TrustManager the factory offers is used. If it offers none, the exception
        // below is thrown, and getSslSocketFactory wraps it.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    private static KeyManager[] keyManagersFor(InputStream bksFile, String password) {
        // With no stream or no password there is no client key. Null key managers let
        // SSLContext.init fall back to its default ones.
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientStore = KeyStore.getInstance("BKS");
            clientStore.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password opens the store and unlocks its keys.
            kmf.init(clientStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (Exception e) {
            return null;
        }
    }
}
