/*
 * X509TrustManager that hands each certificate check and the accepted-issuer list to the
 * platform's default trust manager. That manager is looked up once per instance when the field
 * initializer runs, and a failure there makes construction throw IllegalStateException.
 */
package app.ralvomex.wallet;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DefaultTrustManager implements X509TrustManager {

    // Certificate checks are delegated to the platform's trust store.
    private final X509TrustManager platformTrustManager = createPlatformTrustManager();

    /**
     * Takes the first X509TrustManager the default factory offers; if none is offered or setup
     * fails, it throws rather than return null.
     */
    private static X509TrustManager createPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates;
            // the cast picks init(KeyStore) over the other init overload.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
