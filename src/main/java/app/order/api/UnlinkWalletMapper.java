package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.UnLinkWallerResponse;

public final class UnlinkWalletMapper implements io.reactivex.functions.Function {
  public static final UnlinkWalletMapper INSTANCE = new UnlinkWalletMapper();

  private UnlinkWalletMapper() {
  }

  /**
   * Casts to UnLinkWallerResponse, spelled as that class is; returns the same object after
   * mapUnlinkWallet.
   */
  @Override public final Object apply(Object o) {
    UnLinkWallerResponse response = (UnLinkWallerResponse) o;
    StoreApiClient.mapUnlinkWallet(response);
    return response;
  }
}
