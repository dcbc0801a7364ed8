/*
 * Pages the fragments from the array given at construction, in array order. The array is stored as
 * given, so its length sets the page count and getItem returns the same instance for a position
 * each time.
 */
package com.zz.microanswer.core.discover.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the topic detail screen: the caller's fragments in array order.
 */
public class TopicPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public TopicPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
