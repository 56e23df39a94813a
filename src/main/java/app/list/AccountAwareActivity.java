/*
 * Base activity that watches the device's account list for its whole lifetime and turns each
 * change into one of two subclass callbacks. onCreate registers with the AccountManager and
 * onDestroy unregisters, so updates arrive only between the two. When no matching account is
 * found, the stored wallet info is cleared before onAccountRemoved runs.
 */
package app.list;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Bundle;

import app.ralvomex.wallet.AccountHelper;
import app.ralvomex.wallet.WalletPreferences;

public abstract class AccountAwareActivity extends ThemeAwareActivity implements OnAccountsUpdateListener {

    public AccountManager accountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = AccountManager.get(getApplicationContext());
        // The null handler delivers updates on the main thread, and false skips an immediate
        // callback with the current accounts, so nothing fires until the account list changes.
        accountManager.addOnAccountsUpdatedListener(this,  null, false);
    }

    @Override
    public void onDestroy() {
        accountManager.removeOnAccountsUpdatedListener(this);
        super.onDestroy();
    }

    /**
     * Called for every change to the device's accounts, including unrelated ones, so subclasses
     * can get onAccountAvailable or onAccountRemoved repeatedly with no change in their own state.
     */
    @Override
    public void onAccountsUpdated(Account[] accounts) {
        boolean accountFound = false;
        for (Account account : accounts) {
            // A match needs both the account type check and AccountHelper.hasAccount to agree; an
            // empty array leaves accountFound false and takes the removal path.
            if (account.type.equals("com.vingroup.ralvomex") && AccountHelper.hasAccount(this)) {
                accountFound = true;
                break;
            }
        }
        // account có tồn tại
        if (accountFound) {
            onAccountAvailable();
        }
        // không có account
        else {
            String walletInfo = WalletPreferences.getInstance(getApplicationContext()).getWalletInfo();

            // The write is skipped when the stored info is already empty.
            if (!walletInfo.equals("")) {
                WalletPreferences.getInstance(getApplicationContext()).setWalletInfo("");
            }

            onAccountRemoved();
        }
    }

    public abstract void onAccountAvailable();

    public abstract void onAccountRemoved();
}
