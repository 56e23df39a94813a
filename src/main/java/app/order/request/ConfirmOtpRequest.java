/*
 * Request body for confirming an order with a one-time code, serialized by Gson under the keys
 * orderId and otp.
 */
package app.order.request;

import app.order.request.param.Request;

public class ConfirmOtpRequest implements Request {
  @com.google.gson.annotations.SerializedName("orderId")
  public String orderId;

  /** The 6-digit code the user typed. */
  @com.google.gson.annotations.SerializedName("otp")
  public String otp;

  /**
   * Only orderId is printed, so the otp stays out of any logged text.
   */
  @Override public String toString() {
    return "ConfirmOTPRequest{"
        + "orderID='"
        + orderId
        + '\''
        + '}';
  }
}
