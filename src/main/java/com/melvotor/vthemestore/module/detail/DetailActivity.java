/*
 * Shows one store item's detail screen. onCreate works out which item to open from the launching
 * intent and hosts a single DetailFragment under the tag "detail". Outside events all end in the
 * fragment's loadThemeDetail and/or loadReviews: an available account, the "login" preference, the
 * rating screen's result (request 999) and a result carrying a transaction status (request 1).
 * onCreate registers a shared-preference listener and may run a one-shot check on whether
 * ThemeService still runs, and onDestroy undoes both. The back key and the toolbar's home button
 * return a result telling the caller whether favourite data may have changed.
 */
package com.melvotor.vthemestore.module.detail;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.manager.ThemeService;

import app.order.model.OrderDetail;
import app.ralvomex.wallet.AccountHelper;
import app.ralvomex.wallet.WalletPreferences;
import app.list.AccountAwareActivity;
import app.detail.advert.AppDetailViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableFromRunnable;
import io.reactivex.schedulers.Schedulers;

/**
 * Every method reaches the fragment through findFragmentByTag("detail") rather than through a held
 * reference. Each call therefore works with whatever instance the fragment manager currently
 * holds, including one restored after recreation, and does nothing when none is found.
 */
public class DetailActivity extends AccountAwareActivity implements DetailFragment.DetailHost {

    public static final String TAG = DetailActivity.class.getSimpleName();

    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    /**
     * The name DetailFragment reads the app bar by: the same view as appBarLayout.
     */
    public AppBarLayout appBar;

    /**
     * Set only when onCreate starts the service check and null otherwise, which onDestroy allows
     * for.
     */
    public Disposable subscription;

    public SharedPreferences preferences;

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly, so an inline
     * lambda could be collected and stop firing. A reload happens only when the "login" key
     * changes while AccountHelper reports a logged-in user; a logout is ignored here.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (prefs, key) -> {
        if (key.equals("login")) {
            if (AccountHelper.isLoggedIn(this)) {
                DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
                if (fragment != null) {
                    fragment.reloadData();
                }
            }
        }
    };

    @Override
    public void onAccountAvailable() {
        // Refreshes both the item detail and its reviews when an account becomes available, and
        // does nothing if no fragment is attached yet.
        DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
        if (fragment != null) {
            fragment.loadThemeDetail();
            fragment.loadReviews();
        }
    }

    /**
     * Nothing is refreshed when the account goes away; the data on screen stays until another
     * reload.
     */
    @Override
    public void onAccountRemoved() {
    }

    // Clears the temporary data flag when ThemeService is no longer among the running services.
    public void clearTempDataIfServiceStopped() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isMyServiceRunning = false;
        // Integer.MAX_VALUE lifts the cap on how many services are listed, so a match is found
        // however many are running. Each name checked is logged, and the loop stops at the first
        // one equal to ThemeService's class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            o.a.a.d.a("name: %s", service.service.getClassName());
            if (ThemeService.class.getName().equals(service.service.getClassName())) {
                isMyServiceRunning = true;
                break;
            }
        }
        // Only the false direction is ever written: when the service is found, the stored flag is
        // left as it was.
        if (!isMyServiceRunning) {
            o.a.a.d.d("Clear temporary data", new Object[0]);
            WalletPreferences.getInstance(getApplicationContext()).setServiceRunning(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
        // 999 is the code the fragment's "view all ratings" handler uses to start RateActivity
        // through this activity, so that result arrives here and only the reviews are reloaded.
        if (requestCode == 999 && resultCode == RESULT_OK && fragment != null) {
            fragment.loadReviews();
        }
        // Request 1 carries a status string under "key_transaction_status" and an optional
        // "key_need_refresh_detail" flag that defaults to false. The status extra is expected to
        // be present, since it is compared directly.
        if (requestCode == 1 && resultCode == RESULT_OK && fragment != null && data != null) {
            String message = data.getStringExtra("key_transaction_status");
            boolean forceRefresh = data.getBooleanExtra("key_need_refresh_detail", false);
            // There are three outcomes. "SUCCESS" marks an update as available and skippable, then
            // reloads. A status equal to the one already held in the current detail returns
            // without reloading, unless the refresh flag is set or the status is "FAIL_INIT".
            // Everything else reloads. Example: held status X and returned X with the flag false
            // returns early; with the flag true it reloads.
            if (message.equals("SUCCESS")) {
                ((AppDetailViewModel)fragment.viewModel).isUpdateAvailableLiveData.setValue(true);
                ((AppDetailViewModel)fragment.viewModel).isSkippableLiveData.setValue(true);
            } else if (!forceRefresh && message.equals(((AppDetailViewModel)fragment.viewModel).appDetail.getValue().getWalletTransStatus())
                    && !message.equals("FAIL_INIT")) {
                return;
            }
            fragment.loadThemeDetail();
            fragment.loadReviews();
        }
    }

    @Override
    public void onBackPressed() {
        DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
        // The changed-favourite result is set only once the view model reports isInitialized;
        // otherwise this method sets no result before finishing.
        if (fragment != null && ((AppDetailViewModel)fragment.viewModel).isInitialized) {
            Intent intent = new Intent();
            intent.putExtra("data_app_favorite_change", true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getDrawable(R.drawable.ic_back));
            getSupportActionBar().setTitle("");
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.detail_appbar);
        appBar = appBarLayout;
        Intent intent = getIntent();
        OrderDetail app2;
        // Without an intent there is nothing to show, so the activity closes before any listener
        // is registered. onDestroy's null check on preferences covers this path.
        if (intent == null) {
            finish();
            return;
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Deep-link path: the item id is the URI's last path segment. A URI ending in /42
            // gives id 42; one ending in /abc fails to parse and keeps -1, as does a URI with no
            // path.
            Uri uri = intent.getData();
            StringBuilder append = new StringBuilder().append("data: ");
            append.append(uri);
            long id_app = -1;
            long id = id_app;
            String id_str;
            if (!(uri == null || uri.getLastPathSegment() == null)) {
                id_str = uri.getLastPathSegment();
                try {
                    id = Long.parseLong(id_str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    id = id_app;
                }
            }
            // An App is always built on this path, even with id -1, so a deep link never reaches
            // the notification fallback below.
            app2 = new App(id);
        } else {
            try {
                // Otherwise the item comes as the Serializable extra "app"; a failed read or cast
                // is logged and treated as missing.
                app2 = (OrderDetail) intent.getSerializableExtra("app");
            } catch (Exception e2) {
                e2.printStackTrace();
                app2 = null;
            }
        }
        if (app2 == null) {
            // For a missing item the code falls back to a bare id under "id_from_notification",
            // where -1 means no id. With neither source the activity finishes.
            long id_app = intent.getLongExtra("id_from_notification", -1);
            if (id_app != -1) {
                app2 = new App(id_app);
            } else {
                finish();
                return;
            }
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered only after an item has been resolved, so both early finish() paths skip it.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        boolean isLocalApp = intent.getBooleanExtra("local_app", false);
        // A fragment already held under "detail" is reused, and host is assigned only to a newly
        // created one.
        Fragment detailFragment = getSupportFragmentManager().findFragmentByTag("detail");
        if (detailFragment == null) {
            DetailFragment newFragment = new DetailFragment();
            detailFragment = newFragment;
            newFragment.host = this;
        }
        // The arguments are rebuilt on every onCreate, so the fragment always gets the item just
        // resolved and the "local_app" flag, which defaults to false.
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", app2);
        bundle.putBoolean("local_app", isLocalApp);
        detailFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing with the same tag keeps a single "detail" fragment, which every lookup in this
        // class relies on.
        transaction.replace(R.id.fragment_container, detailFragment, "detail");
        transaction.commit();

        // The running-service check is needed only while the stored flag says the service runs. On
        // the trampoline scheduler the runnable executes on the current thread during subscribe,
        // so the check completes before onCreate returns.
        if (WalletPreferences.getInstance(getApplicationContext()).isServiceRunning()) {
            Runnable runnable = this::clearTempDataIfServiceStopped;
            subscription = new CompletableFromRunnable(runnable)
                    .subscribeOn(Schedulers.trampoline())
                    .subscribe();
        }

    }


    @Override
    public void onDestroy() {
        // The dispose is guarded because the subscription exists only when the check was started.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // preferences is null when onCreate finished early, and then unregistering is skipped.
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it sets the same result as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
