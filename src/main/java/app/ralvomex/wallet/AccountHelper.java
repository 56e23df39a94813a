/*
 * Finds the device's account of one fixed type through AccountManager and reads its access token
 * from the account app's content provider. fetchToken and fetchTokenAsync share one path: check
 * for an account, reuse the token cached in AppRepositoryImpl's callback field while it is
 * unexpired, otherwise query the provider, then store the result there and tell the repository's
 * tokenListener. observeToken and observeTokenStream wrap these two in Rx with retries. The other
 * methods read the account name or expiry flag, or open the account app's login screen.
 */
package app.ralvomex.wallet;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.error.DetailException;

import app.list.presenter.AppRepositoryImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountHelper {

    /**
     * Receives each token the fetch methods store, including the empty token when no account
     * exists. The repository's tokenListener is cast to this type before the call.
     */
    public interface TokenListener {
        void onTokenLoaded(Token token);
    }

    /**
     * Holds an access token and its expiry in epoch milliseconds, as compared with
     * System.currentTimeMillis.
     */
    public static class Token implements Serializable {
        public String accessToken;
        public long expireTime;

        public Token(String accessToken, long expireTime) {
            this.accessToken = accessToken;
            this.expireTime = expireTime;
        }

        /**
         * Always reports expired, since the token is empty and the expiry is zero.
         */
        public static Token emptyToken() {return new Token("", 0);}

        /**
         * Expired when the token is empty or the expiry is at or before now; an expiry equal to
         * the current millisecond already counts.
         */
        public boolean isExpired() {
            return TextUtils.isEmpty(accessToken) || expireTime <= System.currentTimeMillis();
        }

        /**
         * Shows the expiry both as raw milliseconds and in the default locale's date-time format,
         * and it calls isExpired. So two calls can differ once the expiry passes.
         */
        @Override public String toString() {

            return "Token{" +
                       "accessToken='" + accessToken + '\'' +
                       ", expireTime=" + expireTime
                + " " + SimpleDateFormat.getDateTimeInstance().format(new Date(expireTime))
                + ", isExpired=" + isExpired() +
                       '}';
        }
    }

    /**
     * This is the only source readTokenFromProvider queries, and its first row must carry token
     * and time columns.
     */
    public static final Uri TOKEN_URI = Uri.parse("content://com.obritra.android.vinaccount/token");

    /**
     * True whenever an account of the type exists, even if its token is expired.
     */
    public static boolean isLoggedIn(Context context) {
        return hasAccount(context);
    }

    /**
     * Completable that loads the current token into the repository.
     */
    public static Completable observeToken(Context context, final int retryCount) {
        // Completes normally when no account exists; errors only when an account exists but no
        // unexpired token is found.
        return Completable.create(emitter -> fetchToken(context, emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retry(retryCount);
    }

    /**
     * Unlike observeToken, this sets no schedulers, so the lookup runs and emits on the
     * subscribing thread. In both methods, retry(n) resubscribes after each error up to n times
     * and repeats the whole lookup: a retryCount of 2 allows three attempts.
     */
    public static Maybe<Token> observeTokenStream(Context context, final int retryCount) {
        Maybe<Token> maybe = Maybe.create(emitter -> fetchTokenAsync(context, emitter));
        return maybe.retry(retryCount);
    }

    /**
     * False also means no context or no account, so use hasAccount to tell these apart. Only the
     * first account is read, and a missing flag reads as false.
     */
    public static boolean isTokenExpired(Context context) {
        if (context == null) {
            return false;
        }

        AccountManager accountManager = AccountManager.get(context);

        if (accountManager == null) {
            return false;
        }

        // The account type string is repeated in getAccountName and hasAccount, so a change must
        // be made in all three.
        final Account[] vinAccounts = accountManager.getAccountsByType("com.vingroup.ralvomex");

        if (vinAccounts.length == 0) {
            return false;
        }

        final Account currentAccount = vinAccounts[0];

        final String expired = accountManager.getUserData(currentAccount, "isExpired");

        // The flag is user data stored as text. Because the literal is the receiver, a null flag
        // gives false without a null check, and any casing of true counts.
        return "true".equalsIgnoreCase(expired);
    }

    /**
     * Empty string, not null, when there is no context or account.
     */
    public static String getAccountName(Context context) {
        if (context == null) {
            return "";
        }

        AccountManager accountManager = AccountManager.get(context);

        if (accountManager == null) {
            return "";
        }

        final Account[] vinAccounts = accountManager.getAccountsByType("com.vingroup.ralvomex");

        if (vinAccounts.length == 0) {
            return "";
        }

        // With several accounts of the type, the first one in the array supplies the name.
        final Account currentAccount = vinAccounts[0];

        return currentAccount.name;
    }

    /**
     * This is the base check behind isLoggedIn, hasInternetAccess and both fetch methods. It says
     * nothing about whether the token is valid.
     */
    public static boolean hasAccount(Context context) {
        if (context == null) {
            return false;
        }

        AccountManager accountManager = AccountManager.get(context);

        if (accountManager == null) {
            return false;
        }

        final Account[] vinAccounts = accountManager.getAccountsByType("com.vingroup.ralvomex");

        return vinAccounts.length != 0;
    }

    /**
     * With no account, the shared repository gets the empty token and its listener is told before
     * completion. A cached token is reused while unexpired; the provider is queried only
     * otherwise. tokenListener must be a TokenListener or the cast fails.
     */
    public static void fetchToken(Context context, CompletableEmitter emitter) {
        if (!hasAccount(context)) {
            AppRepositoryImpl accountCallback = AppRepositoryImpl.getInstance(context);
            // Overwrites any cached token, and the empty token counts as expired. So once an
            // account exists again, the next fetch must query the provider.
            accountCallback.callback = Token.emptyToken();
            ((TokenListener) accountCallback.tokenListener).onTokenLoaded(accountCallback.callback);
            emitter.onComplete();

        } else {
            Token token = AppRepositoryImpl.getInstance(context).callback;
            if (token == null || token.isExpired()) {
                // This may return null when no provider answers or the provider has no rows, and
                // that case falls to the error branch below.
                token = readTokenFromProvider(context.getContentResolver());
            }
            // The token is checked again because the provider can also hold an expired token. That
            // case errors as well, and observeToken's retry then repeats the provider query.
            if (token != null && !token.isExpired()) {
                AppRepositoryImpl accountCallback = AppRepositoryImpl.getInstance(context);
                accountCallback.callback = token;
                ((TokenListener) accountCallback.tokenListener).onTokenLoaded(accountCallback.callback);
                emitter.onComplete();

            } else {
                // The error reaches the subscriber only after observeToken's retries are used up.
                emitter.onError(new DetailException("Token is null or expired"));
            }
        }
    }

    /**
     * Same lookup as fetchToken, but with no account it emits an empty token instead of
     * completing, so subscribers must check isExpired.
     */
    public static void fetchTokenAsync(Context context, MaybeEmitter<Token> emitter) {
        if (!hasAccount(context)) {
            AppRepositoryImpl accountCallback = AppRepositoryImpl.getInstance(context);
            accountCallback.callback = Token.emptyToken();
            ((TokenListener) accountCallback.tokenListener).onTokenLoaded(accountCallback.callback);
            // Emits a new empty token, equal in value to the stored one but a separate object.
            // Because it goes to onSuccess, this Maybe never completes empty.
            emitter.onSuccess(Token.emptyToken());
        } else {
            Token token = AppRepositoryImpl.getInstance(context).callback;
            if (token == null || token.isExpired()) {
                token = readTokenFromProvider(context.getContentResolver());
            }
            if (token != null && !token.isExpired()) {
                AppRepositoryImpl accountCallback = AppRepositoryImpl.getInstance(context);
                accountCallback.callback = token;
                ((TokenListener) accountCallback.tokenListener).onTokenLoaded(accountCallback.callback);
                // The emitted token is the same object that is now cached in the repository.
                emitter.onSuccess(token);
            } else {
                emitter.onError(new DetailException("Token is null or expired"));
            }
        }
    }

    /**
     * Returns null when the provider is absent or has no rows; only the first row's token and time
     * columns are read.
     */
    public static Token readTokenFromProvider(ContentResolver resolver) {
        Token token = null;
        // Asks for all columns with no selection or sort order. ContentResolver.query may return
        // null, for example when no provider is registered for the URI.
        final Cursor cursor = resolver.query(TOKEN_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            TextUtils.join(", ", cursor.getColumnNames());
            // getColumnIndex returns -1 for a missing column name, so the provider must expose
            // columns named token and time.
            final String accessToken = cursor.getString(cursor.getColumnIndex("token"));
            final long expireTime = cursor.getLong(cursor.getColumnIndex("time"));
            token = new Token(accessToken, expireTime);
        }
        // Runs whether or not moveToFirst found a row, so an empty cursor is closed too.
        if (cursor != null) {
            cursor.close();
        }
        return token;
    }

    public static void openAccountLogin(Context context) {
        Intent intent = new Intent();
        // The explicit component starts only this activity of the account app. When that app is
        // absent, startActivity throws ActivityNotFoundException, which the catch below absorbs.
        intent.setComponent(new ComponentName("com.obritra.android.vinaccount",
            "com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity"));

        // A missing account app or any other start failure is only printed, never rethrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The names the main, detail and full-list screens use for openAccountLogin.
     */
    public static void login(Context context) {
        openAccountLogin(context);
    }

    /**
     * Same as login: both open the account login screen.
     */
    public static void startLogin(Context context) {
        openAccountLogin(context);
    }

    /**
     * The name the feedback dialog uses for hasAccount: whether the account is usable.
     */
    public static boolean hasInternetAccess(Context context) {
        // No network check happens here; AppUtils.isNetworkAvailable covers that.
        return hasAccount(context);
    }
}
