package com.zz.microanswer.core.discover.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a dynamic's pictures or video, one fragment each. A state adapter, so a new adapter set
 * on the pager takes its pages from the new list instead of the fragment manager.
 */
public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments = new ArrayList<>();

    public DynamicFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
