/*
 * Serves a two-page ViewPager. FragmentPagerAdapter calls getItem only when the FragmentManager
 * does not already hold a fragment for that position, so each page is created once and reused.
 */
package com.zz.microanswer.core.user.like;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zz.microanswer.core.user.like.dynamic.MyLikeDynamicFragment;
import com.zz.microanswer.core.user.like.information.MyLikeInformationFragment;

/**
 * 我赞过的: 第 0 页动态, 第 1 页资料, 与页面上两个标签的顺序一致.
 */
public class MyLikePagerAdapter extends FragmentPagerAdapter {

    public MyLikePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 falls through to the information page, and getCount limits
        // positions to 0 and 1.
        if (position == 0) {
            return new MyLikeDynamicFragment();
        }
        return new MyLikeInformationFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
