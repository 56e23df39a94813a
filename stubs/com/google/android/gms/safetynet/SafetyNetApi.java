package com.google.android.gms.safetynet;

/**
 * Stand-in for SafetyNet's API types: only the reCAPTCHA answer, which holds the token.
 */
public interface SafetyNetApi {

    class RecaptchaTokenResponse {
        private final String tokenResult;

        RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
