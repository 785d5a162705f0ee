/*
 * Shows the family cloud's member list on a TV screen and decides whether the invite flow may
 * open, based on the member limit. Members are fetched 99 per page through CloudMemberPresenter.
 * Each successful page is appended to members and at once triggers the next request. A failure
 * with code "2" ends that loop: the gathered members are sorted, copied into the shared
 * FamilyCloudCache and bound to the adapter, while other failure codes send the user to
 * CloudErrorActivity. Clicking the list asks the presenter for the member limit, and its reply
 * opens either the limit dialog or InvitationMemberActivity.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.FamilyMemberAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.CloudMemberContract;
import com.chinamobile.mcloudtv.db.FamilyCloudCache;
import com.chinamobile.mcloudtv.presenter.CloudMemberPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MemberManagerActivity extends BaseActivity implements CloudMemberContract.View, ISceneListener {

    /**
     * Loading overlay created in initData; queryFail hides it after a short delay.
     */
    private AlbumLoadingView loadingView18;
    private TVRecyclerView memberRecyclerView;
    private CloudMemberPresenter presenter;
    /**
     * 1-based number of the next page to request, advanced after each successful page.
     */
    private int pageNum = 1;
    /**
     * Accumulates members across all pages; it is sorted in place and handed to FamilyCloudCache
     * once loading stops.
     */
    private ArrayList<CloudMember> members;
    private FamilyMemberAdapter memberAdapter;
    private String sceneJson;
    private Scene scene;
    private Feedback feedback;
    private String sceneName = "MemberManagerActivity";

    /**
     * Held in a field so the dialog's own callbacks can dismiss it.
     */
    private Dialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, this prepares the voice-scene JSON, Scene and Feedback objects that
        // onQuery, onResume, onPause and onExecute rely on.
        unregisterPushReceiver();

        setContentLayout(R.layout.activity_member_manager);
    }

    private void unregisterPushReceiver() {
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        scene = new Scene(this);
        feedback = new Feedback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the singleton cache that registerPushReceiver filled for this screen's adapter.
        FamilyCloudCache.getInstance().clear();
    }

    /**
     * Single-button tip shown when the member count has reached the limit; both callbacks only
     * dismiss it.
     */
    private void showMemberLimitDialog() {
        tipsDialog = ShowUtil.createTipsDialogSingleBtn(this, "该家庭成员数量已到达上限啦！\n家庭创建者可开通会员邀请更多成员加入哦~", new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                tipsDialog.dismiss();
            }

            @Override
            public void onOk() {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Sorts members by createTime (yyyyMMddHHmmss) ascending, then puts the relation-0 member
     * first.
     */
    private void sortMembers() {
        Collections.sort(members, new Comparator<CloudMember>() {
            @Override
            public int compare(CloudMember o1, CloudMember o2) {
                // A new formatter per comparison, since SimpleDateFormat keeps mutable parse
                // state.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date1;
                Date date2;
                try {
                    date1 = format.parse(o1.getCreateTime());
                    date2 = format.parse(o2.getCreateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On an unparsable time both sides fall back to the current moment, so the
                    // pair compares roughly equal instead of aborting the sort.
                    date1 = new Date();
                    date2 = new Date();
                }
                return date1.compareTo(date2);
            }
        });

        // Reads index 0, so the list must hold at least one member when this runs.
        if (members.get(0).getRelation() != 0) {
            //排序有误 数组内将手机管理员排序为创建时间最靠前
            Iterator<CloudMember> iterator = members.iterator();
            CloudMember member = null;
            // Removes relation-0 members while walking the list and reinserts the one held in
            // member at index 0.
            while (iterator.hasNext()) {
                CloudMember nextMember = iterator.next();
                if (nextMember.getRelation() == 0) {
                    iterator.remove();
                    member = nextMember;
                }
            }
            // With no relation-0 member the list keeps its date order.
            if (member != null) {
                members.add(0, member);
            }
        }
    }

    @Override
    public void hideLoading() {
        hide();
    }

    @Override
    public void initData() {
        members = new ArrayList<>();
        loadingView18 = new AlbumLoadingView(this);
        loadingView18.showLoading("正在获取数据，请稍候...");
        // The presenter must exist before removeMessageBox, which calls it.
        presenter = new CloudMemberPresenter(this, this);
        // Starts the paging loop at page 1.
        this.removeMessageBox();
    }

    @Override
    public void initView() {
        memberRecyclerView = (TVRecyclerView) this.findViewById(R.id.member_manager_recylerview);
        TextView textView = (TextView) findViewById(R.id.tv_tips);
        // The channel check picks which tip text appears on the screen.
        if (CommonUtil.isShanDongChannel()) {
            textView.setText(R.string.member_manager_tips_shandong);
        } else {
            textView.setText(R.string.member_manager_tips);
        }
    }

    @Override
    public void onExecute(Intent action) {
        feedback.begin(action);
        // Only the "key1" command is handled: it exits the application.
        XiriSceneUtil.onExecute(action, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String commands) {
                if ("key1".equals(commands)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with scene.init in onResume, so the voice scene is active only while this screen
        // is in the foreground.
        scene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.init(this);
    }

    @Override
    public void queryFail(String errorCode) {
        // The loading animation is hidden after 500 ms whatever the error code.
        memberRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //关闭加载动画
                loadingView18.hideLoading();
            }
        }, 500);
        // These two cases route to different CloudErrorActivity entry points and close this
        // screen.
        if ("1809012303".equals(errorCode)) {
            CloudErrorActivity.startFromDelete(this);
            finish();
        } else if (CommonUtil.isUserNotMember(errorCode)) {
            CloudErrorActivity.startFromNoMember(this);
            finish();
        } else if ("2".equals(errorCode)) {
            registerPushReceiver();
        }

    }

    @Override
    public void queryMemberSuccess(List<CloudMember> mMembers, PageInfo pageInfo) {
        // Appends the page, advances pageNum and requests the next page right away; for example,
        // after pages 1 and 2 succeed, pageNum is 3 and page 3 is requested.
        members.addAll(mMembers);
        pageNum++;
        this.removeMessageBox();
    }

    @Override
    public void queryPhotoMemberCntLimitFail() {
        initMessageBoxView();

    }

    @Override
    public void queryPhotoMemberCntLimitSuccess(int memberCntLimit) {
        // The limit counts as reached when it is at or below the member count: with a limit of 10
        // and 10 members the dialog shows, with a limit of 11 the invitation screen opens.
        if (memberCntLimit <= members.size()) {
            showMemberLimitDialog();
        } else {
            initMessageBoxView();
        }
    }

    @Override
    public void showLoading() {
        show();
    }

    private void initMessageBoxView() {
        goNext(InvitationMemberActivity.class, null, null);
    }

    private void registerPushReceiver() {
        sortMembers();
        // If the signed-in account's own entry is marked hidden on TV ("1"), CloudErrorActivity
        // opens and this screen finishes 200 ms later instead of showing the list.
        for (CloudMember member : members) {
            if (member.getCommonAccountInfo() != null
                    && member.getCommonAccountInfo().getAccount()
                    .equals(CommonUtil.getCommonAccountInfo().getAccount()) && "1".equals(member.getHiddenOnTv())) {
                goNext(CloudErrorActivity.class, null, null);
                memberRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
                return;
            }
        }
        CommonUtil.addCloudMembers(members);
        Iterator<CloudMember> myMembers = members.iterator();
        // The cache's shared item list is cleared and rebuilt from members in sorted order; the
        // adapter below is bound to that same list.
        FamilyCloudCache.getInstance().setLineNumber(6);
        FamilyCloudCache.getInstance().getAlbumDetailItemArrayList().clear();
        FamilyCloudCache.getInstance().addContentInfos(myMembers);
        FamilyCloudCache.getInstance().setCount(members.size());
        memberAdapter = new FamilyMemberAdapter(this, FamilyCloudCache.getInstance().getAlbumDetailItemArrayList());
        memberRecyclerView.setAdapter(memberAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        memberRecyclerView.setLayoutManager(manager);
        // Deferred so the header receives initial focus after the list has been laid out.
        memberRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置空间布局初始焦点
                memberRecyclerView.setHeaderViewFocus();
            }
        }, 500);

        memberAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionClick(int postion) {
                String cloudType = CommonUtil.getFamilyCloud().getCloudType();
                LogContentUploader.newBuilder().setKey("Tv.Family.InvitecMember.Click")
                        .setDefault(MemberManagerActivity.this).build().send();
                // Some cloud types hide invitations and only show a tip; otherwise the limit query
                // decides between the dialog and the invite screen.
                if (CommonUtil.isHideInvitation(cloudType)) {
                    CommonUtil.showHideInvitationTips(MemberManagerActivity.this, cloudType);
                } else {
                    //邀请
                    presenter.queryPhotoMemberCntLimit();
                }
            }

            @Override
            public void onPositionChange(int fristPostion, int endPosition) {

            }
        });
    }

    /**
     * Requests one page of up to 99 members of the current family cloud at pageNum; replies arrive
     * in queryMemberSuccess or queryFail.
     */
    private void removeMessageBox() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(pageNum);
        presenter.queryCloudMember(CommonUtil.getFamilyCloud().getCloudID(), 0, pageInfo);
    }

}
