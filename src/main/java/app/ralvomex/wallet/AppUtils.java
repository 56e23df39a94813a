/*
 * Gathers stateless helpers around the platform: package and version lookups through
 * PackageManager, item and preview widths from display metrics, fragment factories keyed by tag
 * strings, activity launches, network and signature checks, and a wallet reset. obtainFragment and
 * createFragment share one pattern: return the fragment the FragmentManager already holds under
 * the tag, else build one in a switch and hand it the arguments. createTabFragment reaches
 * createFragment by pager position. timingCallback is the only mutable state here.
 */
package app.ralvomex.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.about.AboutCompanyFragment;
import app.list.featured.FeaturedAppListFragment;
import app.list.featured.FeaturedFilteredAppListFragment;
import app.list.home.HomeAppListFragment;
import app.list.home.HomeFilteredAppListFragment;
import app.list.type2.FeaturedAppsFragment;
import app.list.type2.FilteredFeaturedAppsFragment;
import app.list.type3.PaidAppsFragment;
import app.list.type3.QueryAppsFragment;
import app.store.list.icon.IconPackListFragment;
import app.store.list.sticker.StickerListFragment;
import app.store.list.theme.ThemeListFragment;
import app.store.list.wallpaper.WallpaperListFragment;
import app.style.AppStyleTab;
import app.style2.AppStyleFragment;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.about.AboutFragment;
import com.melvotor.vthemestore.module.payment.PaymentConfirmFragment;
import com.melvotor.vthemestore.module.payment.PaymentWalletActivity;
import com.melvotor.vthemestore.module.payment.PaymentWalletFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The app's shared static helpers.
 */
public final class AppUtils {

    /**
     * Told of timings; the application sets it.
     */
    public static Consumer<Object> timingCallback;

    /**
     * Release build: logs and toString keep user data out.
     */
    public static boolean isDebugMode() {
        // Constant false, so isDebugBuild and isDebug also always return false.
        return false;
    }

    /**
     * The installed version name, or "" when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // versionName can itself be null when the manifest declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns the language code only, such as en, without the country part.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isDebugBuild() {
        return isDebugMode();
    }

    /**
     * The installed version code of a package, 0 when it is not installed.
     */
    public static long getVersionCode(Context context, String packageName) {
        try {
            // getLongVersionCode needs API level 28 or higher, and it joins the major and minor
            // version codes into one long.
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The width of one item card: the screen width shared by the grid's columns, less their gaps.
     */
    public static int getItemWidth(Context context) {
        int columns = context.getResources().getInteger(R.integer.app_columns);
        float gap = 8 * context.getResources().getDisplayMetrics().density;
        // Every column has a gap on each side, so there are columns + 1 gaps of 8 dp. Example: a
        // screen 1080 px wide at density 2 with 3 columns gives (1080 - 16 × 4) / 3 = 338.67,
        // truncated to 338.
        return (int) ((context.getResources().getDisplayMetrics().widthPixels - gap * (columns + 1)) / columns);
    }

    /**
     * The category home of a bottom tab: the one the manager holds under the tag, else a new one
     * with the arguments.
     */
    public static Fragment obtainFragment(String tag, FragmentManager fragmentManager, Bundle args) {
        // A fragment already held under the tag comes back as it is, with its old arguments. args
        // reach only a newly built fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }
        switch (tag) {
            case "wall_paper":
                fragment = new WallpaperListFragment();
                break;
            case "sticker":
                fragment = new StickerListFragment();
                break;
            case "icon_pack":
                fragment = new IconPackListFragment();
                break;
            // Any other tag, theme or not, builds a theme list, so this method never throws for an
            // unknown tag.
            default:
                fragment = new ThemeListFragment();
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The screen fragment for a key: the one the manager already holds under the key (when a
     * manager is given), else a new one; a non-null args becomes its arguments. Keys: my_* (items
     * on the device) and top_* (store) lists of theme, wallpaper, sticker and icon_pack,
     * "favorite", "my_purchased", "about", "company_information", "payment_wallet",
     * "payment_confirm".
     */
    public static Fragment createFragment(String key, FragmentManager fragmentManager, Bundle args) {
        // With no manager the lookup is skipped, so createTabFragment always gets a new fragment.
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentByTag(key) : null;
        if (fragment == null) {
            switch (key) {
                case "my_theme":
                    fragment = new HomeAppListFragment();
                    break;
                case "top_theme":
                    fragment = new HomeFilteredAppListFragment();
                    break;
                case "my_wallpaper":
                    fragment = new FeaturedAppListFragment();
                    break;
                case "top_wallpaper":
                    fragment = new FeaturedFilteredAppListFragment();
                    break;
                case "my_sticker":
                    fragment = new FeaturedAppsFragment();
                    break;
                case "top_sticker":
                    fragment = new FilteredFeaturedAppsFragment();
                    break;
                case "my_icon_pack":
                    fragment = new PaidAppsFragment();
                    break;
                case "top_icon_pack":
                    fragment = new QueryAppsFragment();
                    break;
                case "favorite":
                    fragment = new AppStyleTab();
                    break;
                case "my_purchased":
                    fragment = new AppStyleFragment();
                    break;
                case "about":
                    fragment = new AboutFragment();
                    break;
                case "company_information":
                    fragment = new AboutCompanyFragment();
                    break;
                case "payment_wallet":
                    fragment = new PaymentWalletFragment();
                    break;
                case "payment_confirm":
                    fragment = new PaymentConfirmFragment();
                    break;
                default:
                    // Unknown keys throw here, unlike obtainFragment, which falls back to a theme
                    // list.
                    throw new IllegalArgumentException("No fragment for " + key);
            }
        }
        // Unlike obtainFragment, args here also replace the arguments of a reused fragment.
        // setArguments throws IllegalStateException when that fragment is added and its state is
        // already saved.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * A new store list for a page of a TabListFragment pager, whose tabs go theme, wallpaper,
     * icon pack, sticker; args (style, query) go to the list.
     */
    public static Fragment createTabFragment(int position, Bundle args) {
        // Only positions 0 to 3 are valid, and any other position throws
        // ArrayIndexOutOfBoundsException. Position 2, for example, gives top_icon_pack and so a
        // QueryAppsFragment.
        String[] keys = {"top_theme", "top_wallpaper", "top_icon_pack", "top_sticker"};
        return createFragment(keys[position], null, args);
    }

    /**
     * The width of one preview image in the detail carousel: half the screen width, less the
     * gaps around the two previews that share it.
     */
    public static int getPreviewWidth(Context context) {
        float gap = 8 * context.getResources().getDisplayMetrics().density;
        // There are three gaps: before, between and after the two previews. Example: a screen 1080
        // px wide at density 3 gives (1080 - 24 × 3) / 2 = 504.
        return (int) ((context.getResources().getDisplayMetrics().widthPixels - gap * 3) / 2);
    }

    /**
     * Starts an activity; throws ActivityNotFoundException when nothing handles the intent.
     */
    public static void launchActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * A purchase could not start because the wallet is not linked or its information failed to
     * load: opens the payment method screen, where the wallet is linked.
     */
    public static void handlePaymentFailure(Activity activity) {
        // Started from the activity itself, so the payment screen opens in the same task with no
        // new-task flag.
        activity.startActivity(new Intent(activity, PaymentWalletActivity.class));
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected means the default network is up, not that any server can be reached.
        return network != null && network.isConnected();
    }

    /**
     * This app's own package info.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to resolve, so callers need no checked catch, and
            // a failure surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether a package is installed on the device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags are 0 because only success matters. From API level 30, packages hidden by
            // package visibility rules also report as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares two sets of signers the way PackageManager.compareSignatures does:
     * SIGNATURE_MATCH (0) only when both are signed with the same set of signatures.
     */
    public static int compareSignatures(Signature[] first, Signature[] second) {
        // Null stands for unsigned: both null give SIGNATURE_NEITHER_SIGNED (1), only the first
        // null gives SIGNATURE_FIRST_NOT_SIGNED (-1), and only the second null gives
        // SIGNATURE_SECOND_NOT_SIGNED (-2).
        if (first == null) {
            return second == null ? PackageManager.SIGNATURE_NEITHER_SIGNED : PackageManager.SIGNATURE_FIRST_NOT_SIGNED;
        }
        if (second == null) {
            return PackageManager.SIGNATURE_SECOND_NOT_SIGNED;
        }
        // Sets ignore order and repeats, so [A, B] matches [B, A, A], and two empty arrays match.
        // Signature equality compares the raw signature bytes.
        Set<Signature> firstSet = new HashSet<>(Arrays.asList(first));
        Set<Signature> secondSet = new HashSet<>(Arrays.asList(second));
        // Any difference, including one set being a subset of the other, gives SIGNATURE_NO_MATCH
        // (-3).
        return firstSet.equals(secondSet) ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
    }

    /**
     * The server says the stored wallet no longer exists: forgets it, so the account and wallet
     * screens show no linked wallet.
     */
    public static void resetWallet(Context context) {
        // Writes an empty value through setWalletInfo instead of removing the entry.
        WalletPreferences.getInstance(context).setWalletInfo("");
    }
}
