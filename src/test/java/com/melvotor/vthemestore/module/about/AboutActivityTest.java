/*
 * Robolectric tests of the About screen: reaching it from the account screen, which intent each
 * link starts, and the company-information page with its back navigation. click taps a view,
 * drains the main looper and returns the next activity the About screen started, or null when it
 * started none. A local StoreServer runs for each test, and store.url is cleared when the test
 * ends.
 */
package com.melvotor.vthemestore.module.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.module.account.MyAccountActivity;
import com.obritra.android.vinaccount.TokenProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * The sign-in app's terms screen. Once this component is registered in the package manager,
     * the privacy-policy link opens it instead of a web page.
     */
    private static final ComponentName TERMS = new ComponentName("com.obritra.android.vinaccount",
            "com.obritra.android.vinaccount.terms.ViewTermsActivity");
    private StoreServer server;
    private AboutActivity about;

    @Before
    public void start() {
        server = StoreServer.start(0);
        AppStart.serve(server);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
    }

    /**
     * getNextStartedActivity removes what it returns, so each click sees only the activity that
     * this click started.
     */
    private Intent click(int id) {
        about.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(about).getNextStartedActivity();
    }

    private String title() {
        // The toolbar's title follows the page shown, so it tells About apart from Company
        // information.
        return ((Toolbar) about.findViewById(R.id.about_toolbar)).getTitle().toString();
    }

    @Test
    public void theAccountScreenOpensAboutWhichShowsTheVersion() throws Exception {
        // Signs in as ann, so that the account screen shows its signed-in content, including the
        // About entry.
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "ann");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Drains the main looper so the account screen finishes loading before the click.
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.layout_about_container).performClick();
        // Robolectric records the started activity instead of launching it, so the About activity
        // is built from that intent.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("About", title());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
    }

    @Test
    public void eachLinkOpensItsTarget() {
        // With activity checking on, startActivity fails for any intent that no installed activity
        // resolves. The browser registered below is therefore what lets the https links open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        ComponentName browserActivity = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browserActivity);
        // The filter matches ACTION_VIEW with the default category on https data, the shape of the
        // links' intents.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browserActivity, browser);
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Without the sign-in app the privacy policy opens as a web page.
        assertEquals(AboutFragment.policyAndTermUrl, click(R.id.tv_privacy_policy).getDataString());
        assertEquals(AboutFragment.settlementPolicyUrl, click(R.id.tv_privacy_resolution).getDataString());
        assertEquals(AboutFragment.regulationUrl, click(R.id.tv_operation_regulations).getDataString());
        Intent security = click(R.id.tv_secure_payment);
        // This link's intent is checked for its action as well as its URL.
        assertEquals(Intent.ACTION_VIEW, security.getAction());
        assertEquals(AboutFragment.securityPolicyUrl, security.getDataString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(TERMS);
        // The same link now targets the terms component directly, with the int extra mode set to
        // 4.
        Intent terms = click(R.id.tv_privacy_policy);
        assertEquals(TERMS, terms.getComponent());
        assertEquals(4, terms.getIntExtra("mode", 0));
    }

    @Test
    public void companyInformationOpensAndBackReturnsToAbout() {
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // No new activity is started: the company information replaces the About content inside
        // the same activity.
        assertNull(click(R.id.tv_company_information));
        TextView info = about.findViewById(R.id.tv_information_company);
        assertTrue(info.getText().toString().startsWith("Theme Store is run by"));
        assertEquals("Company information", title());
        // The version view is gone, which shows the About page was replaced rather than covered.
        assertNull(about.findViewById(R.id.tv_app_version));

        // The first back returns to the About page and leaves the activity running. Only the
        // second back finishes it.
        about.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(about.findViewById(R.id.tv_information_company));
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("About", title());
        assertFalse(about.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
