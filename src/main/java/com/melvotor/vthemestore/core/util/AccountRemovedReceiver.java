/*
 * Listens for account broadcasts and, when a matching account is removed, pushes an empty token
 * into the shared app repository so that its token listener receives it.
 */
package com.melvotor.vthemestore.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.list.presenter.AppRepositoryImpl;
import app.ralvomex.wallet.AccountHelper;

public class AccountRemovedReceiver extends BroadcastReceiver {
    public static final String TAG = AccountRemovedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped before any action or extras are read.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String account = intent.getStringExtra("authAccount");
        String accountType = intent.getStringExtra("accountType");
        // Acts only when an account of type com.vingroup.ralvomex is removed; every other broadcast
        // is ignored.
        if ("android.accounts.action.ACCOUNT_REMOVED".equals(intent.getAction())
                && "com.vingroup.ralvomex".equals(intent.getStringExtra("accountType"))) {
            AppRepositoryImpl repo = AppRepositoryImpl.getInstance(context);
            // The same empty token is stored in the repository's callback field and then passed to
            // its token listener, so both end up holding one object.
            AccountHelper.Token emptyToken = repo.callback = AccountHelper.Token.emptyToken();
            ((AccountHelper.TokenListener) repo.tokenListener).onTokenLoaded(emptyToken);
        }
    }
}
