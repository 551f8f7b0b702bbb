/*
 * Supplies the four fixed pages of the main screen and keeps a reference to each page's fragment
 * so the host can forward events to them. getItem creates a page's fragment lazily on first
 * request, while instantiateItem re-captures whatever fragment the FragmentManager hands back,
 * including restored ones. The forwarding methods do nothing while their target fragment is still
 * null.
 */
package com.meltetec.study.adapter.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meltetec.study.ui.fragment.IndexFragment;
import com.meltetec.study.ui.fragment.MineFragment;
import com.meltetec.study.ui.fragment.StudyMainFragment;
import com.meltetec.study.ui.fragment.VipIndexFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private IndexFragment indexFragment;
    private StudyMainFragment studyMainFragment;
    private VipIndexFragment vipIndexFragment;
    private MineFragment mineFragment;

    public MainPagerAdapter(@NonNull FragmentManager fm) {
        // behavior 1: only the current fragment is resumed
        super(fm, 1);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may return a fragment already held by the FragmentManager without calling
        // getItem, as after the activity is recreated; matching by type keeps the fields pointing
        // at the live instances.
        Object item = super.instantiateItem(container, position);
        if (item instanceof IndexFragment) {
            indexFragment = (IndexFragment) item;
        } else if (item instanceof StudyMainFragment) {
            studyMainFragment = (StudyMainFragment) item;
        } else if (item instanceof VipIndexFragment) {
            vipIndexFragment = (VipIndexFragment) item;
        } else if (item instanceof MineFragment) {
            mineFragment = (MineFragment) item;
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (indexFragment == null) {
                    indexFragment = IndexFragment.Companion.getInstance();
                }
                return indexFragment;
            case 1:
                if (studyMainFragment == null) {
                    studyMainFragment = new StudyMainFragment();
                }
                return studyMainFragment;
            case 2:
                if (vipIndexFragment == null) {
                    vipIndexFragment = VipIndexFragment.Companion.getInstance();
                }
                return vipIndexFragment;
            case 3:
                if (mineFragment == null) {
                    mineFragment = MineFragment.Companion.getInstance();
                }
                return mineFragment;
        }
        // Only reached for positions outside 0 to 3, which getCount never produces.
        return null;
    }

    public void onNewMsgDot(boolean b){
        if (indexFragment != null) {
            indexFragment.onNewMsgDot(b);
        }
    }

    public void onToTop(int index){
        if (index == 0 && indexFragment != null) {
            indexFragment.onToTop();
        }
    }

    /**
     * Forwards the index to the study page fragment, not to the pager itself.
     */
    public void setCurrentItem(int index) {
        if (null != studyMainFragment) {
            studyMainFragment.setCurrentItem(index);
        }
    }

    public void setTabReselected(int position) {
        if (position == 0 && indexFragment != null) {
            indexFragment.onTabReselected();
        }
    }
}
