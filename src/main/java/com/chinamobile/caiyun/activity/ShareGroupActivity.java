/*
 * Lets the user browse a shared group's folders as a stack of CaiYunShareGroupFragment pages
 * inside one container, with a breadcrumb line above them. onCreate pushes the root page for the
 * group taken from the intent. jump2newFragment pushes a child page, hides the current one and
 * rebuilds the breadcrumb, and onBackPressed pops both. fragmentStack holds every pushed page,
 * while pathNames holds one label per child page only, so pathNames stays one entry shorter than
 * fragmentStack. A ShareGroupEvent received on the main thread closes the activity, and the
 * EventBus registration made in onCreate is dropped in onDestroy.
 */
package com.chinamobile.caiyun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.fragment.CaiYunShareGroupFragment;
import com.chinamobile.caiyun.net.bean.ShareGroupEvent;
import com.chinamobile.caiyun.net.bean.sharedgroup.Group;
import com.chinamobile.caiyun.receiver.HomeWatcherReceiver;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组共享公共空间
 */
public class ShareGroupActivity extends CaiYunBaseActivity implements CaiYunShareGroupFragment.Host {
    /**文件根名称*/
    private TextView rootNameView;
    /**文件子名称*/
    private TextView fileNameView;
    /**群组*/
    private Group group;

    /**
     * Set once in onCreate, and every push goes through it.
     */
    FragmentManager fragmentManager;

    /**
     * The visible page. jump2newFragment hides it before showing the new one, so it must track the
     * top of fragmentStack.
     */
    CaiYunShareGroupFragment currentFragment;

    /**
     * Pages in push order, root first. Its size decides in onBackPressed whether the activity
     * finishes.
     */
    LinkedList<CaiYunShareGroupFragment> fragmentStack;

    /**HomeKey*/
    private HomeWatcherReceiver homeWatcher;

    /**
     * Breadcrumb labels, each at most five name characters plus "..." and each ending in ">".
     */
    private LinkedList<String> pathNames;

    /**
     * Rebuilt from pathNames on every push and pop rather than edited in place.
     */
    private StringBuilder pathBuilder;

    /**
     * 退出时停止监听HomeKey
     */
    private void stopHomeWatcher() {
        // homeWatcher is only created in initData, so it may still be null here.
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start and restart, so the flag is false whenever this screen is back in
        // front.
        CaiyunConstant.isJumpToWps = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CaiyunConstant.isJumpToWps = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_share_group);
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        rootNameView = (TextView) findViewById(R.id.tv_file_root_name);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        pathNames = new LinkedList<>();
        fragmentStack = new LinkedList<>();
        // Must run after rootNameView is found, since it writes the group name into it, and before
        // the root path below reads group.groupID.
        initGroup();
        fragmentManager = getSupportFragmentManager();
        CaiYunShareGroupFragment fragment = new CaiYunShareGroupFragment();
        Bundle bundle = new Bundle();
        // The root page's path is a fixed prefix followed by the group ID, and the group ID also
        // serves as its catalog ID.
        bundle.putString("PATH_share_group", "00019700101000000001/00019700101000000216/" + group.groupID);
        bundle.putString("catalog_id_share_group", group.groupID);
        bundle.putString("back_tip_share_group", getString((R.string.str_back_home_page)));
        fragment.setArguments(bundle);
        currentFragment = fragment;
        fragmentStack.add(fragment);
        // The root page's back-stack entry is named "0". Later pushes use their index in
        // fragmentStack.
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, fragment).show(fragment).addToBackStack(String.valueOf(0)).commit();
    }

    private void initGroup() {
        group = (Group) getIntent().getExtras().getSerializable("Group");

        String shareGroupName = CommonUtil.getShareGroupName();
        if (!StringUtil.isEmpty(shareGroupName)) {
            rootNameView.setText(shareGroupName);
        }
    }

    @Override
    public void initData() {
        /** 注册HomeKey */
        homeWatcher = new HomeWatcherReceiver(this);
        // The watcher is started only when a shared listener has been set in CaiyunConstant.
        // Otherwise it is created but never started.
        HomeWatcherReceiver.HomeWatcherListener mHomeWatcherListener = CaiyunConstant.mHomeWatcherListener;
        if (mHomeWatcherListener != null) {
            homeWatcher.startObserver(mHomeWatcherListener);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void jump2newFragment(String resId, String path, String name) {
        CaiYunShareGroupFragment fragment = new CaiYunShareGroupFragment();
        Bundle bundle = new Bundle();

        bundle.putString("PATH_share_group", path);
        bundle.putString("catalog_id_share_group", resId);
        fragment.setArguments(bundle);
        bundle.putString("back_tip_share_group", getString((R.string.str_back_up_page)));

        fragmentStack.addLast(fragment);

        // Names the back-stack entry after the new page's index, e.g. "1" for the first child page
        // after the root.
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, fragment).
                hide(currentFragment).show(fragment).addToBackStack(String.valueOf(fragmentStack.size() - 1)).commit();
        currentFragment = fragment;

        String shownName = name;
        // Labels longer than five characters are cut, so "Documents" becomes "Docum..." and then
        // "Docum...>".
        if(name.length() > 5){
            shownName = name.substring(0,5) + "...";
        }
        pathNames.add(shownName + ">");
        pathBuilder = null;
        pathBuilder = new StringBuilder();

        // Up to four labels are shown in full. Beyond that, only the first label, the second with
        // its ">" turned into "...", and the last two are kept; labels A>, B>, C>, D>, E> give
        // "A>B...D>E>".
        if (pathNames.size() <= 4) {
            for (int i = 0; i < pathNames.size(); i++) {
                pathBuilder.append(pathNames.get(i));
            }
        } else {
            pathBuilder.append(pathNames.get(0));
            pathBuilder.append(pathNames.get(1).replace("" + pathNames.get(1).charAt(pathNames.get(1).length() - 1), "..."));
            pathBuilder.append(pathNames.get(pathNames.size() - 2));
            pathBuilder.append(pathNames.get(pathNames.size() - 1));
        }
        // Drops the final ">", so the example above shows "A>B...D>E".
        fileNameView.setText(pathBuilder
                .deleteCharAt(pathBuilder.length() - 1)
                .toString());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
            // A stack of one means only the root page is left, so back closes the activity instead
            // of popping.
            if (fragmentStack.size() == 1 || fragmentStack.size() == 0) {
                this.finish();
            } else {
                pathBuilder = null;
                pathBuilder = new StringBuilder();
                // Removes the popped page's label and rebuilds the breadcrumb with the same
                // four-label rule used in jump2newFragment.
                pathNames.removeLast();
                if(pathNames.size() != 0){
                    if (pathNames.size() <= 4) {
                        for (int i = 0; i < pathNames.size(); i++) {
                            pathBuilder.append(pathNames.get(i));
                        }
                        fileNameView.setText(pathBuilder
                                .deleteCharAt(pathBuilder.length() - 1)
                                .toString());
                    } else {
                        pathBuilder.append(pathNames.get(0));
                        pathBuilder.append(pathNames.get(1).replace("" + pathNames.get(1).charAt(pathNames.get(1).length() - 1), "..."));
                        pathBuilder.append(pathNames.get(pathNames.size() - 2));
                        pathBuilder.append(pathNames.get(pathNames.size() - 1));
                        fileNameView.setText(pathBuilder
                                .deleteCharAt(pathBuilder.length() - 1)
                                .toString());
                    }
                }else {
                    // Back at the root page there are no labels, so the breadcrumb is cleared.
                    fileNameView.setText("");
                }
                fragmentStack.removeLast();
                // Keeps currentFragment on the new top page so the next push hides the right one.
                currentFragment = fragmentStack.getLast();
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ShareGroupEvent event) {
        // Posted, for example, by the group-deleted button in ShareGroupMemberActivity before that
        // screen finishes itself.
        finish();
    }

    @Override
    protected void onDestroy() {
        stopHomeWatcher();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
