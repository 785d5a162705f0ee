/*
 * Pages through a caller-supplied list of fragments, one page per element in list order. The list
 * is stored by reference, so count and items follow later changes to it, and those changes must be
 * followed by notifyDataSetChanged.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class NavigationFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;


    public NavigationFragmentAdapter(FragmentManager fm, List<Fragment> loopImageAndFragmentBeen) {
        super(fm);
        this.fragments = loopImageAndFragmentBeen;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be within getCount, since it goes straight to the list.
        return this.fragments.get(position);
    }

}
