package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.LinkWalletResponse;

public final class LinkWalletMapper implements h.c.z.c_2 {
  public static final LinkWalletMapper INSTANCE = new LinkWalletMapper();

  private LinkWalletMapper() {
  }

  /**
   * Returns the received LinkWalletResponse after mapLinkWallet; any other input type fails on the
   * cast.
   */
  @Override public final Object apply(Object o) {
    LinkWalletResponse response = (LinkWalletResponse) o;
    StoreApiClient.mapLinkWallet(response);
    return response;
  }
}
