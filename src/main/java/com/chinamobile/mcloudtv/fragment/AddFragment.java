/*
 * Placeholder page that inflates R.layout.fragment_add. Its lazy-load and focus-clearing hooks do
 * nothing.
 */
package com.chinamobile.mcloudtv.fragment;

import com.chinamobile.mcloudtv.R;

public class AddFragment extends LazyLoadFragment {
    @Override
    protected int setContentView() {
        return R.layout.fragment_add;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void clearFocuse() {

    }
}
