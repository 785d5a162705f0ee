/*
 * Connects a PersonVoiceFragment to the views of its layout, and later disconnects it. The
 * constructor finds every view by id and writes it into the fragment. Nine rows are clickable, and
 * each gets a debouncing listener that calls the fragment's single onClick. Each of those nine
 * rows is also stored here so unbind can detach its listener. Beyond the rows in the HeNan
 * binding, this layout adds a VIP centre row, a voice row and the member and VIP labels. unbind
 * clears all of this and may run only once.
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

public class PersonVoiceFragment_ViewBinding implements Unbinder {
	/**
	 * This is the fragment being bound. It is set to null on unbind, and that null turns a second
	 * unbind into an exception.
	 */
	private PersonVoiceFragment target;

	/**
	 * These nine View fields mirror the fragment's clickable-row fields. They exist so the
	 * listeners can still be removed after unbind has set the fragment's own references to null.
	 */
	private View rlUserView;

	private View vipCenterView;

	private View cleanView;

	private View memberManagerView;

	private View skinManageView;

	private View voiceView;

	private View aboutView;

	private View userServiceView;

	private View loginOutView;

	@UiThread
	public PersonVoiceFragment_ViewBinding(final PersonVoiceFragment target, View source) {
		this.target = target;

		// This variable is shared by all nine clickable rows. Each row is found, cast to its
		// layout type for the fragment, remembered in a field here, and then given a listener.
		View view;
		target.sdvUserimg = Utils.findRequiredViewAsType(source, R.id.sdv_userimg, "field 'sdvUserimg'", SimpleDraweeView.class);
		target.mHeaderIv = Utils.findRequiredViewAsType(source, R.id.header_im, "field 'mHeaderIv'", ImageView.class);
		target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
		target.mMemberLvName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberLvName'", TextView.class);
		target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
		target.tvCloudSize = Utils.findRequiredViewAsType(source, R.id.tv_cloud_size, "field 'tvCloudSize'", TextView.class);
		target.mPerSonalTips = Utils.findRequiredViewAsType(source, R.id.personal_tips, "field 'mPerSonalTips'", TextView.class);
		target.mFamilyCloudSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_family_cloud_size, "field 'mFamilyCloudSizeTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onClick'");
		target.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", ScaleRelativeLayout.class);
		rlUserView = view;
		// The debouncing listener ignores a repeat click that arrives before the first one has
		// run. All nine listeners call the same target.onClick with the clicked view, so that
		// method must switch on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The VIP centre row is bound in the same way as the other rows. Its listener also
		// forwards to onClick.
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
		// The voice row works the same as the other rows. Its view is kept in voiceView so unbind
		// can detach the listener.
		view = Utils.findRequiredView(source, R.id.voice_ll, "field 'mVoicell' and method 'onClick'");
		target.mVoicell = Utils.castView(view, R.id.voice_ll, "field 'mVoicell'", ScaleLinearLayout.class);
		voiceView = view;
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
		view = Utils.findRequiredView(source, R.id.login_out_ll, "field 'mLoginOutLL' and method 'onClick'");
		target.mLoginOutLL = Utils.castView(view, R.id.login_out_ll, "field 'mLoginOutLL'", ScaleLinearLayout.class);
		loginOutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// From here on the views are only displayed, not clicked, so each is looked up and
		// assigned with no listener.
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
		// These last four views carry member and VIP details. They follow the same rule: each is
		// required and must have the stated class.
		target.ll_member = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'll_member'", LinearLayout.class);
		target.mOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'mOpenVip'", TextView.class);
		target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
		target.ic_vip = Utils.findRequiredViewAsType(source, R.id.ic_vip, "field 'ic_vip'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PersonVoiceFragment target = this.target;
		// Taking the field into a local and nulling it straight away means a repeated unbind
		// throws here, before any view is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every fragment field set in the constructor is cleared, 32 in all, so the fragment no
		// longer points at views that are being destroyed. A field added to the constructor needs
		// a matching line here.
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
		target.mVoicell = null;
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

		// Listeners are detached through this object's own copies, because the fragment fields are
		// already null at this point. Each listener holds the fragment, so leaving one on its view
		// would keep the fragment reachable.
		rlUserView.setOnClickListener(null);
		rlUserView = null;
		vipCenterView.setOnClickListener(null);
		vipCenterView = null;
		cleanView.setOnClickListener(null);
		cleanView = null;
		memberManagerView.setOnClickListener(null);
		memberManagerView = null;
		skinManageView.setOnClickListener(null);
		skinManageView = null;
		voiceView.setOnClickListener(null);
		voiceView = null;
		aboutView.setOnClickListener(null);
		aboutView = null;
		userServiceView.setOnClickListener(null);
		userServiceView = null;
		loginOutView.setOnClickListener(null);
		loginOutView = null;
	}
}
