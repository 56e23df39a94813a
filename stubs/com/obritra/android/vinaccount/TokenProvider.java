package com.obritra.android.vinaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the sign-in app: it keeps one account of type com.vingroup.ralvomex and serves its
 * token at content://com.obritra.android.vinaccount/token (columns token and time, the expiry in
 * epoch ms). The host registers it (tests and the start command), since it belongs to another app.
 */
public class TokenProvider extends ContentProvider {
    public static final String AUTHORITY = "com.obritra.android.vinaccount";
    public static final String ACCOUNT_TYPE = "com.vingroup.ralvomex";
    public static final long LIFETIME = 60 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vinaccount", Context.MODE_PRIVATE);
    }

    /**
     * Signs the user in: adds the account and issues a token that lasts an hour.
     */
    public static void signIn(Context context, String user) {
        AccountManager.get(context).addAccountExplicitly(new Account(user, ACCOUNT_TYPE), null, null);
        prefs(context).edit().putString("token", "token-" + user)
                .putLong("time", System.currentTimeMillis() + LIFETIME).commit();
    }

    public static void signOut(Context context) {
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            manager.removeAccountExplicitly(account);
        }
        prefs(context).edit().clear().commit();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"token", "time"});
        SharedPreferences prefs = prefs(getContext());
        if (prefs.contains("token")) {
            cursor.addRow(new Object[]{prefs.getString("token", ""), prefs.getLong("time", 0)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
