/*
 * Browses catalogs by stacking FileFragment instances in a single container, one for each opened
 * catalog, and shows a breadcrumb of the opened names. onCreate adds the root fragment.
 * jump2newFragment, the Host callback, adds a child fragment, hides the current one and appends to
 * fragmentStack and pathSegments. onBackPressed lets the fragment back stack pop and then trims
 * both lists and the breadcrumb. A HomeWatcherReceiver started in initData finishes the screen on
 * a Home press and is stopped in onDestroy.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.fragment.FileFragment;
import com.chinamobile.mcloudtv.receiver.HomeWatcherReceiver;

import java.util.LinkedList;

public class FileActivity extends BaseActivity implements FileFragment.Host {

    public static final int REQ_OPEN_FILE = 100;
    TextView fileNameView;
    private StringBuilder pathText;
    /**
     * Holds one entry per catalog opened below the root, each ending in ">". The root adds no
     * entry, so this list is always one shorter than fragmentStack.
     */
    private LinkedList<String> pathSegments;
    FragmentManager fragmentManager;
    FileFragment currentFragment;
    /**
     * Mirrors the fragment back stack. Its last element is always currentFragment.
     */
    LinkedList<FileFragment> fragmentStack;
    private HomeWatcherReceiver homeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_file);

        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        pathSegments = new LinkedList<>();
        fragmentStack = new LinkedList<>();
        fragmentManager = getSupportFragmentManager();
        FileFragment fileFragment = new FileFragment();
        //顶层入口fragment
        Bundle args = new Bundle();
        args.putString("back_tip", getString(R.string.str_back_home_page));
        fileFragment.setArguments(args);
        currentFragment = fileFragment;
        fragmentStack.add(fileFragment);
        // The root transaction is also put on the back stack, named "0". Each child is named by
        // its index in fragmentStack.
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, fileFragment).show(fileFragment).addToBackStack("0").commit();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initMessageBoxView() {
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    @Override
    protected void onDestroy() {
        initMessageBoxView();
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        homeWatcher = new HomeWatcherReceiver(this);
        homeWatcher.startObserver(new HomeWatcherReceiver.HomeWatcherListener() {
            @Override
            public void onHomePressed() {
                finish();
                BootApplication.getInstance().onEixt();
            }
        });
    }

    @Override
    public void jump2newFragment(String catalogId, String catalogName) {
        FileFragment fileFragment = new FileFragment();
        Bundle args = new Bundle();
        args.putString("catalog_id", catalogId);
        fileFragment.setArguments(args);
        args.putString("back_tip", getString(R.string.str_back_up_page));
        fragmentStack.addLast(fileFragment);
        // The child is added and the current fragment hidden rather than replaced, so a back press
        // re-shows the parent as it was left.
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, fileFragment)
                .hide(currentFragment).show(fileFragment)
                .addToBackStack(String.valueOf(fragmentStack.size() - 1)).commit();
        currentFragment = fileFragment;
        // Names longer than five characters are cut, for example "Photographs" becomes "Photo..."
        // and is stored as "Photo...>".
        if (catalogName.length() > 5) {
            catalogName = catalogName.substring(0, 5) + "...";
        }
        pathSegments.add(catalogName + ">");
        pathText = null;
        pathText = new StringBuilder();
        //当前路径不是很长时，直接显示
        if (pathSegments.size() <= 4) {
            for (int i = 0; i < pathSegments.size(); i++) {
                pathText.append(pathSegments.get(i));
            }

        } else {//当前路径很长时，只显示前两级和后两级，第二级以"..."结尾
            // With more than four segments, only the first, the second and the last two are shown,
            // and the second's ">" is replaced with "...". For example, A>,B>,C>,D>,E> is shown as
            // "A>B...D>E".
            pathText.append(pathSegments.get(0));
            pathText.append(pathSegments.get(1).replace(pathSegments.get(1).charAt(pathSegments.get(1).length() - 1) + "", "..."));
            pathText.append(pathSegments.get(pathSegments.size() - 2));
            pathText.append(pathSegments.get(pathSegments.size() - 1));
        }
        fileNameView.setText(pathText.deleteCharAt(pathText.length() - 1).toString());
    }

    //处理返回键
    @Override
    public void onBackPressed() {
        // super pops the latest fragment transaction first. With only the root left, the screen
        // also finishes.
        super.onBackPressed();
        if (fragmentStack.size() == 1 || fragmentStack.size() == 0) {
            this.finish();
        } else {
            pathText = null;
            pathText = new StringBuilder();
            pathSegments.removeLast();
            // An empty list means the root is showing again, so the breadcrumb is cleared.
            if (pathSegments.size() == 0) {
                fileNameView.setText("");
            } else if (pathSegments.size() <= 4) {
                for (int i = 0; i < pathSegments.size(); i++) {
                    pathText.append(pathSegments.get(i));
                }
                fileNameView.setText(pathText.deleteCharAt(pathText.length() - 1).toString());
            } else {
                pathText.append(pathSegments.get(0));
                pathText.append(pathSegments.get(1).replace(pathSegments.get(1).charAt(pathSegments.get(1).length() - 1) + "", "..."));
                pathText.append(pathSegments.get(pathSegments.size() - 2));
                pathText.append(pathSegments.get(pathSegments.size() - 1));
                fileNameView.setText(pathText.deleteCharAt(pathText.length() - 1).toString());
            }
            //revert to previous fragment
            fragmentStack.removeLast();
            currentFragment = fragmentStack.getLast();
        }
    }
}
