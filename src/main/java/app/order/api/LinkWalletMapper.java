/*
 * RxJava mapping step: it casts its input to LinkWalletResponse, runs StoreApiClient.mapLinkWallet
 * on it, and emits that same object downstream.
 */
package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.LinkWalletResponse;

public final class LinkWalletMapper implements io.reactivex.functions.Function {
  public static final LinkWalletMapper INSTANCE = new LinkWalletMapper();

  private LinkWalletMapper() {
  }

  @Override public final Object apply(Object o) {
    LinkWalletResponse response = (LinkWalletResponse) o;
    StoreApiClient.mapLinkWallet(response);
    return response;
  }
}
