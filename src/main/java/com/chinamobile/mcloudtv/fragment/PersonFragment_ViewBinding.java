/*
 * Looks up the views of a PersonFragment inside the given source view and stores them in the
 * fragment's fields, then hooks eight clickable ones to the fragment's single onClick handler. The
 * constructor does all the binding in one pass, and unbind later undoes it by nulling every
 * fragment field and detaching every listener. The two share the target field and the eight view
 * fields, so unbind must run after the constructor and only once. Every lookup here is required,
 * so a layout missing any of these ids stops binding with an exception.
 */
package com.chinamobile.mcloudtv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.caiyun.ui.component.anim.ScaleRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the views bound to a PersonFragment until unbind. The clickable views are kept in fields
 * so their listeners can be removed later.
 */
public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, where null marks the bindings as already
   * released.
   */
  private PersonFragment target;

  /**
   * These eight fields keep the clickable views apart from the fragment's own fields. unbind nulls
   * the fragment's fields before removing listeners, so without these copies it would lose its
   * path to the views that still hold the listeners.
   */
  private View rlUserView;

  private View vipCenterView;

  private View cleanView;

  private View memberManagerView;

  private View skinManageView;

  private View aboutView;

  private View userServiceView;

  private View loginOutView;

  @UiThread
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    // Storing target is what lets unbind find the fragment again, since unbind takes no arguments.
    this.target = target;

    // One scratch variable serves every clickable lookup. Each block reassigns it, stores it in
    // its own field, then attaches the listener to it.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. The description string
    // appears only in the exception message when the id is absent or the class does not match.
    target.sdvUserimg = Utils.findRequiredViewAsType(source, R.id.sdv_userimg, "field 'sdvUserimg'", SimpleDraweeView.class);
    target.mHeaderIv = Utils.findRequiredViewAsType(source, R.id.header_im, "field 'mHeaderIv'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.mMemberLvName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberLvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCloudSize = Utils.findRequiredViewAsType(source, R.id.tv_cloud_size, "field 'tvCloudSize'", TextView.class);
    target.mPerSonalTips = Utils.findRequiredViewAsType(source, R.id.personal_tips, "field 'mPerSonalTips'", TextView.class);
    target.mFamilyCloudSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_family_cloud_size, "field 'mFamilyCloudSizeTv'", TextView.class);
    // findRequiredView followed by castView checks the type separately from the lookup. A view
    // with the right id but the wrong class fails with the field name in the message.
    view = Utils.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onClick'");
    // The cast is done after the lookup so the same view object can be both assigned to the
    // fragment and kept in rlUserView.
    target.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", ScaleRelativeLayout.class);
    rlUserView = view;
    // DebouncingOnClickListener is shared across all bound views. A click that arrives before the
    // previous one is re-enabled on the next main-thread pass is dropped, so rapid presses reach
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same target.onClick, so that method must tell the views
        // apart by the View it receives, such as by its id.
        target.onClick(v);
      }
    });
    // Same pattern as rl_user: look up, cast into the fragment's field, keep the view for unbind,
    // attach a debounced click that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.vip_center_ll, "field 'mUserVipCenterll' and method 'onClick'");
    target.mUserVipCenterll = Utils.castView(view, R.id.vip_center_ll, "field 'mUserVipCenterll'", ScaleLinearLayout.class);
    vipCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_ll, "field 'mCleanLL' and method 'onClick'");
    target.mCleanLL = Utils.castView(view, R.id.clean_ll, "field 'mCleanLL'", ScaleLinearLayout.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_manager_ll, "field 'mMemberMangreLL' and method 'onClick'");
    target.mMemberMangreLL = Utils.castView(view, R.id.member_manager_ll, "field 'mMemberMangreLL'", ScaleLinearLayout.class);
    memberManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skin_manage_ll, "field 'mSkinManagerll' and method 'onClick'");
    target.mSkinManagerll = Utils.castView(view, R.id.skin_manage_ll, "field 'mSkinManagerll'", ScaleLinearLayout.class);
    skinManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_ll, "field 'mAboutLL' and method 'onClick'");
    target.mAboutLL = Utils.castView(view, R.id.about_ll, "field 'mAboutLL'", ScaleLinearLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_service_ll, "field 'mUserServiceLL' and method 'onClick'");
    target.mUserServiceLL = Utils.castView(view, R.id.user_service_ll, "field 'mUserServiceLL'", ScaleLinearLayout.class);
    userServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last clickable view. After this block, eight listeners are attached, matching the eight
    // fields released in unbind.
    view = Utils.findRequiredView(source, R.id.login_out_ll, "field 'mLoginOutLL' and method 'onClick'");
    target.mLoginOutLL = Utils.castView(view, R.id.login_out_ll, "field 'mLoginOutLL'", ScaleLinearLayout.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views take no click handler, so the binding keeps no copy of them. Only the
    // fragment's fields hold them, and unbind nulls those.
    target.ivNew12 = Utils.findRequiredViewAsType(source, R.id.img_new_12, "field 'ivNew12'", ImageView.class);
    target.ivNew21 = Utils.findRequiredViewAsType(source, R.id.img_new_21, "field 'ivNew21'", ImageView.class);
    target.ivNew22 = Utils.findRequiredViewAsType(source, R.id.img_new_22, "field 'ivNew22'", ImageView.class);
    target.ivNew31 = Utils.findRequiredViewAsType(source, R.id.img_new_31, "field 'ivNew31'", ImageView.class);
    target.iv12 = Utils.findRequiredViewAsType(source, R.id.iv_12, "field 'iv12'", ImageView.class);
    target.iv21 = Utils.findRequiredViewAsType(source, R.id.iv_21, "field 'iv21'", ImageView.class);
    target.iv22 = Utils.findRequiredViewAsType(source, R.id.iv_22, "field 'iv22'", ImageView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv_12, "field 'tv12'", TextView.class);
    target.tv21 = Utils.findRequiredViewAsType(source, R.id.tv_21, "field 'tv21'", TextView.class);
    target.tv22 = Utils.findRequiredViewAsType(source, R.id.tv_22, "field 'tv22'", TextView.class);
    target.ivMemberTag = Utils.findRequiredViewAsType(source, R.id.iv_member_tag, "field 'ivMemberTag'", ImageView.class);
    target.ll_member = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'll_member'", LinearLayout.class);
    target.mOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mOpenVip'", TextView.class);
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    target.ic_vip = Utils.findRequiredViewAsType(source, R.id.ic_vip, "field 'ic_vip'", ImageView.class);
  }

  /**
   * Must be called when the fragment's view is destroyed. A new binding needs a new instance,
   * because this one cannot be reused after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a second unbind throws instead of nulling the
    // fields twice.
    PersonFragment target = this.target;
    // A second call finds target already null and throws here before touching any field, so the
    // fragment is never modified twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling below, so even if a later step failed, another call would
    // still be rejected.
    this.target = null;

    // The fields are nulled so the fragment holds no views after its view is destroyed. Any use of
    // them after unbind sees null.
    target.sdvUserimg = null;
    target.mHeaderIv = null;
    target.tvUsername = null;
    target.mMemberLvName = null;
    target.tvPhone = null;
    target.tvCloudSize = null;
    target.mPerSonalTips = null;
    target.mFamilyCloudSizeTv = null;
    target.rlUser = null;
    target.mUserVipCenterll = null;
    target.mCleanLL = null;
    target.mMemberMangreLL = null;
    target.mSkinManagerll = null;
    target.mAboutLL = null;
    target.mUserServiceLL = null;
    target.mLoginOutLL = null;
    target.ivNew12 = null;
    target.ivNew21 = null;
    target.ivNew22 = null;
    target.ivNew31 = null;
    target.iv12 = null;
    target.iv21 = null;
    target.iv22 = null;
    target.tv12 = null;
    target.tv21 = null;
    target.tv22 = null;
    target.ivMemberTag = null;
    target.ll_member = null;
    target.mOpenVip = null;
    target.tv_vip_time = null;
    target.ic_vip = null;

    // The listeners are removed because each one captures target. Without this, the views would
    // keep the fragment reachable through their click handlers.
    rlUserView.setOnClickListener(null);
    // The listener is removed before the field is nulled, because afterwards nothing here would
    // still reference the view to detach it.
    rlUserView = null;
    vipCenterView.setOnClickListener(null);
    vipCenterView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    memberManagerView.setOnClickListener(null);
    memberManagerView = null;
    skinManageView.setOnClickListener(null);
    skinManageView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    userServiceView.setOnClickListener(null);
    userServiceView = null;
    loginOutView.setOnClickListener(null);
    // After this line the binding holds no references at all, neither the fragment nor any view.
    loginOutView = null;
  }
}
