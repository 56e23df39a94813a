/*
 * Keeps the token last delivered through onTokenLoaded and turns it into an Authorization header
 * value for implementations of ThemeRepository.
 */
package app.order.api;

import android.text.TextUtils;
import app.ralvomex.wallet.AccountHelper.Token;
import app.ralvomex.wallet.AccountHelper.TokenListener;

public abstract class BaseAccountApi implements ThemeRepository, TokenListener {

  public Token account;

  @Override public void onTokenLoaded(Token token) {
    account = token;
  }

  public String getAuthorization() {
    if (account != null && !TextUtils.isEmpty(account.accessToken)) {
      return "Bearer " + account.accessToken;
    }
    // Null account or empty access token gives an empty string, never "Bearer " alone.
    return "";
  }
}
