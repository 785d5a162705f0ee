/*
 * Looks up every view that AboutActivity's bound fields refer to inside a source view, assigns
 * each one to its field, and routes clicks on the upgrade button and the two protocol rows to
 * AboutActivity.onClick. The one-argument constructor searches the activity's whole window. unbind
 * reverses all of this, nulling the fields and detaching the click listeners, and it can succeed
 * only once per binding.
 */
package com.chinamobile.mcloudtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The three clickable views are kept so that unbind can remove the listeners set on them.
   */
  private View viewBtn;

  private View viewPrivacyProtocol;

  private View viewUserAgreement;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails immediately if the id is missing from the layout or the view
    // has a different type, rather than leaving a null field.
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_logo, "field 'personTitle'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.imVerPic = Utils.findRequiredViewAsType(source, R.id.im_ver_pic, "field 'imVerPic'", ImageView.class);
    target.tvAboutVerTip = Utils.findRequiredViewAsType(source, R.id.tv_about_ver_tip, "field 'tvAboutVerTip'", TextView.class);
    // The button is fetched as a plain View first so the same reference can be stored, cast to
    // TextView for the field, and given a listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btnUpgrad' and method 'onClick'");
    target.btnUpgrad = Utils.castView(view, R.id.btn, "field 'btnUpgrad'", TextView.class);
    viewBtn = view;
    // A debouncing listener forwards a click to onClick, so rapid repeated clicks do not each
    // start a check or download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLocalVer = Utils.findRequiredViewAsType(source, R.id.tv_local_ver, "field 'tvLocalVer'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llDownloading = Utils.findRequiredViewAsType(source, R.id.ll_downloading, "field 'llDownloading'", LinearLayout.class);
    target.llChecking = Utils.findRequiredViewAsType(source, R.id.ll_checking, "field 'llChecking'", LinearLayout.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_appname, "field 'tvAppName'", TextView.class);
    target.tvQQGroupe = Utils.findRequiredViewAsType(source, R.id.tv_qq_group, "field 'tvQQGroupe'", TextView.class);
    // view_line and the two protocol rows are declared as View in the activity, so they are
    // assigned without a cast.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    view = Utils.findRequiredView(source, R.id.ll_user_agreement, "field 'mLlUserAgreement' and method 'onClick'");
    target.mLlUserAgreement = view;
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'mTvUserAgreement'", TextView.class);
    target.mTvUserAgreementFocus = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement_focus, "field 'mTvUserAgreementFocus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_privacy_protocol, "field 'mLlPrivacyProtocol' and method 'onClick'");
    target.mLlPrivacyProtocol = view;
    viewPrivacyProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvPrivacyProtocol = Utils.findRequiredViewAsType(source, R.id.tv_privacy_protocol, "field 'mTvPrivacyProtocol'", TextView.class);
    target.mTvPrivacyProtocolFocus = Utils.findRequiredViewAsType(source, R.id.tv_privacy_protocol_focus, "field 'mTvPrivacyProtocolFocus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; the activity must not touch
    // them after onDestroy.
    target.personTitle = null;
    target.ll1 = null;
    target.imVerPic = null;
    target.tvAboutVerTip = null;
    target.btnUpgrad = null;
    target.tvLocalVer = null;
    target.progressbar = null;
    target.tvProgress = null;
    target.llDownloading = null;
    target.llChecking = null;
    target.tvAppName = null;
    target.tvQQGroupe = null;
    target.view_line = null;
    target.mLlUserAgreement = null;
    target.mTvUserAgreement = null;
    target.mTvUserAgreementFocus = null;
    target.mLlPrivacyProtocol = null;
    target.mTvPrivacyProtocol = null;
    target.mTvPrivacyProtocolFocus = null;

    // Clearing the listeners removes the anonymous listeners that refer to the activity.
    viewBtn.setOnClickListener(null);
    viewBtn = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPrivacyProtocol.setOnClickListener(null);
    viewPrivacyProtocol = null;
  }
}
