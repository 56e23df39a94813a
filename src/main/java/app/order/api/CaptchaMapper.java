/*
 * RxJava mapping step: it casts its input to CaptchaResponse, runs StoreApiClient.mapVerifyCaptcha
 * on it, and emits that same object.
 */
package app.order.api;

import app.order.response.CaptchaResponse;

public final class CaptchaMapper implements io.reactivex.functions.Function {
  public static final CaptchaMapper INSTANCE = new CaptchaMapper();

  private CaptchaMapper() {
  }

  @Override public final Object apply(Object o) {
    CaptchaResponse response = (CaptchaResponse) o;
    StoreApiClient.mapVerifyCaptcha(response);
    return response;
  }
}
