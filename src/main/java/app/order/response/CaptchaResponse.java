/*
 * Captcha result whose payload is a single String held in BaseResponse's data field.
 */
package app.order.response;

import app.order.response.base.ApiResponse;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

public class CaptchaResponse extends BaseResponse<String> implements ApiResponse<String> {

  @Override public String getData() {
    return data;
  }

  /**
   * Accepts Object to satisfy ApiResponse; anything other than a String or null throws
   * ClassCastException.
   */
  @Override public void setData(Object data) {
    this.data = (String) data;
  }
}
