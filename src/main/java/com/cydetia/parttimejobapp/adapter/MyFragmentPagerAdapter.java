/*
 * Serves a fixed array of fragments to a ViewPager. The caller can swap the fragment in a slot by
 * replacing that array entry and setting the matching entry in the update-flag array, which is
 * kept by reference and not copied. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page through instantiateItem, where the swap happens.
 */
package com.cydetia.parttimejobapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    Fragment[] fragments;
    boolean[] fragmentsUpdateFlag;
    FragmentManager fm;

    public MyFragmentPagerAdapter(FragmentManager fm, Fragment[] fragmentList, boolean[] updateFlags) {
        super(fm);
        this.fm = fm;
        fragments = fragmentList;
        fragmentsUpdateFlag = updateFlags;
    }


    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // For positions 0 to getCount()-1 the modulo leaves the index unchanged.
        return fragments[position % fragments.length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // When the slot is flagged, the fragment the superclass found is removed. The array's
        // current fragment is then added under the same tag, so later lookups by that tag find the
        // new one. The flag is cleared so the swap happens only once per setting.
        if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {

            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            fragment = fragments[position % fragments.length];
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commit();

            fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
        }
        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
