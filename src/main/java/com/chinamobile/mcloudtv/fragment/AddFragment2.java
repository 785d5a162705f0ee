/*
 * Placeholder page that inflates R.layout.fragment_add2. Its lazy-load and focus-clearing hooks do
 * nothing.
 */
package com.chinamobile.mcloudtv.fragment;

import com.chinamobile.mcloudtv.R;

public class AddFragment2 extends LazyLoadFragment {
    @Override
    protected int setContentView() {
        return R.layout.fragment_add2;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void clearFocuse() {

    }
}
