/*
 * Hostname check that first passes the hostname and session to StoreApiClient.verify, then returns
 * whatever the platform's default HttpsURLConnection hostname verifier decides.
 */
package app.order.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllHostsVerifier implements HostnameVerifier {
  public static final AllHostsVerifier INSTANCE = new AllHostsVerifier();

  private AllHostsVerifier() {
  }

  @Override public final boolean verify(String hostname, SSLSession session) {
    StoreApiClient.verify(hostname, session);
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
