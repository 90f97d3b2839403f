/*
 * Adapter that serves a caller-owned array of BaseFragments to a ViewPager, one page per element,
 * in array order.
 */
package com.oblator.lenovodvr.re.basemodel.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of fragments: page i is fragments[i].
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] mFragments;

    public BaseFragmentAdapter(FragmentManager fm, BaseFragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The array is kept as passed, so a position outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
