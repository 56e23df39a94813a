/*
 * Binds AboutFragment to its inflated layout. The constructor looks up each view, stores it in the
 * fragment's matching field and, for the five link views, sets a click listener that calls the
 * matching handler on the fragment. The binding keeps no references of its own.
 */
package com.melvotor.vthemestore.module.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvotor.themestore.R;

import butterknife.internal.DebouncingOnClickListener;
import f.b.Utils;

public class AboutFragment_ViewBinding implements Unbinder {
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {

    // The version view gets no click listener; it is only displayed.
    target.mTvAppVersion = Utils.c(
        source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);

    // One local variable is reused for each clickable view in turn.
    View view;
    view = Utils.findRequiredView(
            source, R.id.tv_privacy_policy, "field 'mTvPrivacy' and method 'onClickPivacyPolicy'");
    target.mTvPrivacy = Utils.a(view, R.id.tv_privacy_policy, "field 'mTvPrivacy'", TextView.class);
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler is called on the fragment captured as target; the clicked view passed in is
        // not used.
        target.onClickPivacyPolicy();
      }
    });

    view = Utils.findRequiredView(
        source, R.id.tv_privacy_resolution, "field 'mTvPrivaryResolution' and method 'onClickPrivaryResolution'");
    target.mTvPrivaryResolution = Utils.a(view, R.id.tv_privacy_resolution, "field 'mTvPrivaryResolution'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivaryResolution();
      }
    });

    view = Utils.findRequiredView(
        source, R.id.tv_operation_regulations, "field 'mTvOperationRegulations' and method 'onClickOperationRegulations'");
    target.mTvOperationRegulations = Utils.a(view, R.id.tv_operation_regulations, "field 'mTvOperationRegulations'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOperationRegulations();
      }
    });

    view = Utils.findRequiredView(
        source, R.id.tv_company_information, "field 'mTvCompanyInformation' and method 'onClickCompanyInformation'");
    target.mTvCompanyInformation = Utils.a(view, R.id.tv_company_information, "field 'mTvCompanyInformation'", TextView.class);
    // Each company information click adds a back-stack entry, so debouncing also helps keep a
    // double tap from stacking two copies of that fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCompanyInformation();
      }
    });

    view = Utils.findRequiredView(
        source, R.id.tv_secure_payment, "field 'mTvSecurePayment' and method 'onClickSecurePayment'");
    target.mTvSecurePayment = Utils.a(view, R.id.tv_secure_payment, "field 'mTvSecurePayment'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurePayment();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
