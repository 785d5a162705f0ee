/*
 * Browses cloud folders as a stack of CaiYunFileFragment pages in one container, with a breadcrumb
 * text above them. jump2newFragment is reached through the Host interface. It pushes a page for a
 * subfolder onto both the FragmentManager back stack and fragmentStack, and appends the folder
 * name to pathSegments; onBackPressed pops all three. The breadcrumb is rebuilt from pathSegments
 * after each change. A HomeWatcherReceiver is set up in initData and ended in onDestroy.
 */
package com.chinamobile.caiyun.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.fragment.CaiYunFileFragment;
import com.chinamobile.caiyun.receiver.HomeWatcherReceiver;

import java.util.LinkedList;

public class CaiYunFileActivity extends CaiYunBaseActivity implements CaiYunFileFragment.Host {
    CaiYunFileFragment currentFragment;
    /**
     * Holds the pages added to the container, root first; a page's index is also its back-stack
     * entry name.
     */
    LinkedList<CaiYunFileFragment> fragmentStack;
    FragmentManager fragmentManager;
    TextView pathView;
    private StringBuilder pathBuilder;
    /**
     * One entry per opened subfolder, each ending in '>'. It holds one fewer entry than
     * fragmentStack because the root has none.
     */
    private LinkedList<String> pathSegments;
    private HomeWatcherReceiver homeWatcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_caiyun_file);
        pathView = (TextView) findViewById(R.id.tv_file_name);
        pathSegments = new LinkedList<>();
        fragmentStack = new LinkedList<>();
        fragmentManager = getSupportFragmentManager();
        CaiYunFileFragment fragment = new CaiYunFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("back_tip", getString(R.string.str_back_home_page));
        fragment.setArguments(bundle);
        currentFragment = fragment;
        fragmentStack.add(fragment);
        // The root is also pushed as back-stack entry "0"; when it is the only page, onBackPressed
        // pops it and finishes the activity.
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, fragment).show(fragment).addToBackStack(String.valueOf(0)).commit();

    }

    @Override
    protected void onDestroy() {
        // The home observer is ended before the base class cleanup runs.
        endHomeObserver();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the static CaiyunConstant.isJumpToWps flag whenever the activity starts or
        // restarts.
        CaiyunConstant.isJumpToWps = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CaiyunConstant.isJumpToWps = false;
    }

    @Override
    public void initView() {

    }

    private void endHomeObserver() {
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    @Override
    public void initData() {

        // startObserver is called only when a shared listener is already set in CaiyunConstant.
        homeWatcher = new HomeWatcherReceiver(this);
        if (CaiyunConstant.mHomeWatcherListener != null) {
            homeWatcher.startObserver(CaiyunConstant.mHomeWatcherListener);
        }

    }

    @Override
    public void jump2newFragment(String catalogId, String catalogName) {
        CaiYunFileFragment fragment = new CaiYunFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catalog_id", catalogId);
        fragment.setArguments(bundle);
        bundle.putString("back_tip", getString(R.string.str_back_up_page));

        // The current page is hidden, not removed, so going back shows it again as it was. The new
        // entry's name is its index, for example "1" for the first subfolder.
        fragmentStack.addLast(fragment);
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, fragment).hide(currentFragment)
                .show(fragment).addToBackStack(String.valueOf(fragmentStack.size() - 1)).commit();
        currentFragment = fragment;

        // Names longer than five characters are cut, so "Holiday Photos" becomes "Holid...".
        if (catalogName.length() > 5) {
            catalogName = catalogName.substring(0, 5) + "...";
        }
        pathSegments.add(catalogName + ">");
        pathBuilder = null;
        pathBuilder = new StringBuilder();
        // Up to four segments are joined in full. With more, only the first, the second and the
        // last two are kept, and each character equal to the second's trailing '>' becomes "...",
        // marking the gap. A>,B>,C>,D>,E> gives "A>B...D>E>".
        if (pathSegments.size() <= 4) {
            for (int i = 0; i < pathSegments.size(); i++) {
                pathBuilder.append(pathSegments.get(i));
            }
        } else {
            pathBuilder.append(pathSegments.get(0));
            pathBuilder.append(pathSegments.get(1).replace(pathSegments.get(1).charAt(pathSegments.get(1).length() - 1) + "", "..."));
            pathBuilder.append(pathSegments.get(pathSegments.size() - 2));
            pathBuilder.append(pathSegments.get(pathSegments.size() - 1));

        }

        // Drops the final '>', so "A>B...D>E>" shows as "A>B...D>E".
        pathView.setText(pathBuilder.deleteCharAt(pathBuilder.length() - 1).toString());

    }

    @Override
    public void onBackPressed() {
        // super pops the top fragment transaction first; the lists below are then brought in line
        // with it.
        super.onBackPressed();
        if (fragmentStack.size() == 1 || fragmentStack.size() == 0) {
            finish();
        } else {
            pathBuilder = null;
            pathBuilder = new StringBuilder();
            // Removes the folder being left, then rebuilds the breadcrumb with the same rule as
            // jump2newFragment; back at the root the list is empty and the text is cleared.
            pathSegments.removeLast();
            if (pathSegments.size() == 0) {
                pathView.setText("");
            } else {
                if (pathSegments.size() <= 4) {

                    for (int i = 0; i < pathSegments.size(); i++) {
                        pathBuilder.append(pathSegments.get(i));
                    }
                    pathView.setText(pathBuilder.deleteCharAt(pathBuilder.length() - 1).toString());
                } else {
                    pathBuilder.append(pathSegments.get(0));
                    pathBuilder.append(pathSegments.get(1).replace(pathSegments.get(1).charAt(pathSegments.get(1).length() - 1) + "", "..."));
                    pathBuilder.append(pathSegments.get(pathSegments.size() - 2));
                    pathBuilder.append(pathSegments.get(pathSegments.size() - 1));
                    pathView.setText(pathBuilder.deleteCharAt(pathBuilder.length() - 1).toString());

                }
            }
            // The top page leaves the stack, and the page below becomes current, matching the one
            // the back-stack pop revealed.
            fragmentStack.removeLast();
            currentFragment = fragmentStack.getLast();

        }

    }
}
