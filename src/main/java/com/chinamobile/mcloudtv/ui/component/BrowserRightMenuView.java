/*
 * Wraps a MenuRecylerView backed by a BrowserRightMenuAdapter in a TVPopupWindow to form a popup
 * option menu. The constructor inflates the layout and then builds the list and the popup. Callers
 * then show the popup next to an anchor view, hide it, and register a click listener that the
 * adapter invokes.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.BrowserRightMenuAdapter;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuClickListener;

public class BrowserRightMenuView {

    private Context context = null;

    private MenuRecylerView recyclerView = null;
    private BrowserRightMenuAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;

    private TVPopupWindow popupWindow = null;

    private View contentView = null;

    public BrowserRightMenuView(Context context) {
        this.context = context;
        // initViews must come first, because setupRecycler uses the recyclerView and contentView
        // it creates.
        initViews();
        setupRecycler();
    }

    public void hideRightMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    public void setOnItemMenuSelectListener(
            OnItemRightMenuClickListener clickListener) {
        if (adapter != null) {
            // The listener is stored in the adapter, which reports item clicks to it.
            adapter.setOnItemRightMenuClickListener(clickListener);
        }
    }

    public void showRightMenuView(View alignView) {
        if (popupWindow != null) {
            popupWindow.showMenuView(alignView);
        }
    }

    private void setupRecycler() {
        adapter = new BrowserRightMenuAdapter(context, this);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        popupWindow = new TVPopupWindow(contentView);
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_browser_rightmenu, null);
        recyclerView = (MenuRecylerView) contentView.findViewById(R.id.browser_rightmenu_rv);
        // Turning off clipping lets items draw past the list's bounds.
        recyclerView.setClipChildren(false);
    }
}
