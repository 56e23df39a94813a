package app.order.api;

import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

public final class WalletInfoMapper implements io.reactivex.functions.Function {
  public static final WalletInfoMapper INSTANCE = new WalletInfoMapper();

  private WalletInfoMapper() {
  }

  /**
   * Passes the response to mapWalletInfo and returns that same instance, not a new one.
   */
  @Override public final Object apply(Object o) {
    WalletInformationResponse response = (WalletInformationResponse) o;
    StoreApiClient.mapWalletInfo(response);
    return response;
  }
}
