/*
 * Shows the app version and five underlined links: privacy policy, settlement policy, operation
 * regulations, company information and secure payment. The generated binding class fills the view
 * fields and sends each link's click to one onClick method here. Most links open a web page
 * through openUrl. Privacy first tries another app's terms screen, and company information swaps a
 * fragment into the activity's container with a back-stack entry.
 */
package com.melvotor.vthemestore.module.about;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ralvomex.wallet.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvotor.themestore.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import e.z.z;

public class AboutFragment extends Fragment {
    public static final String TAG = AboutFragment.class.getSimpleName();

    /**
     * Pages opened by the link handlers; they are static and not final, so any code can change
     * them before a click.
     */
    public static String settlementPolicyUrl = "https://console.themeshop.example/#/settlement_policy";
    public static String regulationUrl = "https://console.themeshop.example/#/regulation";
    public static String policyAndTermUrl = "https://gateway.themeshop.example/view/policyAndTerm";
    public static String securityPolicyUrl = "https://console.themeshop.example/#/security_policy";

    @BindView(R.id.tv_privacy_policy)
    public TextView mTvPrivacy;

    @BindView(R.id.tv_privacy_resolution)
    public TextView mTvPrivaryResolution;

    @BindView(R.id.tv_operation_regulations)
    public TextView mTvOperationRegulations;

    @BindView(R.id.tv_company_information)
    public TextView mTvCompanyInformation;

    @BindView(R.id.tv_secure_payment)
    public TextView mTvSecurePayment;

    @BindView(R.id.tv_app_version)
    public TextView mTvAppVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        z.G1(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Must run before any text view is touched, because it fills the @BindView fields.
        ButterKnife.bind(this, view);

        // OR-ing in the underline flag keeps any paint flags already set on each view.
        mTvPrivacy.setPaintFlags(mTvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvPrivaryResolution.setPaintFlags(mTvPrivaryResolution.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvOperationRegulations.setPaintFlags(mTvOperationRegulations.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvCompanyInformation.setPaintFlags(mTvCompanyInformation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvSecurePayment.setPaintFlags(mTvSecurePayment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(R.string.menu_about);
            }
        }

        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo pInfo;
        // If looking up the app's own package throws NameNotFoundException, the version text keeps
        // whatever the layout set.
        try {
            pInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            mTvAppVersion.setText(getResources().getString(R.string.about_app_version, pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
        }

        return view;
    }


    /**
     * Starts another app's terms activity by explicit component with the extra mode = 4. If that
     * activity is absent, startActivity throws and the web policy page opens instead.
     */
    public void onClickPivacyPolicy() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.obritra.android.vinaccount",
                    "com.obritra.android.vinaccount.terms.ViewTermsActivity"));
            intent.putExtra("mode", 4);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // fallback when the account app is not installed
            openUrl(policyAndTermUrl);
        }
    }

    public void onClickPrivaryResolution() {
        openUrl(settlementPolicyUrl);
    }

    public void onClickOperationRegulations() {
        openUrl(regulationUrl);
    }

    /**
     * Replaces the about fragment in AboutActivity's container. The back-stack entry lets that
     * activity's back handling return to the about page.
     */
    public void onClickCompanyInformation() {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        Fragment fragment = AppUtils.createFragment("company_information", fm, null);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.about_container, fragment, "company_information");
        // isAddToBackStackAllowed is false only after disallowAddToBackStack has been called on
        // this transaction; a fresh transaction allows it.
        if (!transaction.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // added to the back stack without a name
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onClickSecurePayment() {
        openUrl(securityPolicyUrl);
    }

    /**
     * openUrl catches nothing itself, so if no app can view the URI, ActivityNotFoundException
     * reaches the caller; the privacy handler's catch does not cover its own fallback call.
     */
    public final void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
