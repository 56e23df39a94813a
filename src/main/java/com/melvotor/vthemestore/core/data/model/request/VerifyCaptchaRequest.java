/*
 * Carries a captcha token, which is given to the constructor and read back through
 * getTokenCaptchaOfGoogle.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.Request;

@Keep
public class VerifyCaptchaRequest implements Request {

    public String tokenCaptchaFromGoogle;

    public VerifyCaptchaRequest(String tokenCaptchaFromGoogle) {
        this.tokenCaptchaFromGoogle = tokenCaptchaFromGoogle;
    }

    public String getTokenCaptchaOfGoogle() {
        return tokenCaptchaFromGoogle;
    }

}
