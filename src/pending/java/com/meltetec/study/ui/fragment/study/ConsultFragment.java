/*
 * Hosts one ConsultDetailFragment per sub-category passed to newInstance, each shown as a
 * ViewPager page titled with the sub-category's name. initView reads the list from the arguments.
 * It sets each detail's type to 5, so no page runs in favorites mode, and builds the child
 * fragments and titles before attaching the adapter.
 */
package com.meltetec.study.ui.fragment.study;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseFragment;
import com.meltetec.study.base.BaseNoInitDataFragment;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.entity.StudySubCategoryDetail;

import java.util.ArrayList;
import java.util.List;

@ActivityLayout(R.layout.fragment_consult)
public class ConsultFragment extends BaseNoInitDataFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<ConsultDetailFragment> detailFragments;
    private List<String> titles;
    private ConsultPagerAdapter pagerAdapter;
    private List<StudySubCategoryDetail> subCategoryDetails;

    /**
     * The list is stored under "key", which initView reads back. The cast requires the caller to
     * pass an ArrayList, or it throws ClassCastException.
     */
    public static ConsultFragment newInstance(List<StudySubCategoryDetail> consult) {
        Bundle arguments = new Bundle();
        ConsultFragment fragment = new ConsultFragment();
        arguments.putParcelableArrayList("key", (ArrayList<StudySubCategoryDetail>) consult);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        viewPager = (ViewPager) $T(R.id.fragment_consult_pager);
        tabLayout = (TabLayout) $T(R.id.fragment_consult_tabs);
        detailFragments = new ArrayList<>();
        titles = new ArrayList<>();
        subCategoryDetails = getArguments().getParcelableArrayList("key");
        for (StudySubCategoryDetail subCategoryDetail : subCategoryDetails) {
            subCategoryDetail.setType(5);
            detailFragments.add((ConsultDetailFragment) BaseFragment.newInstance(ConsultDetailFragment.class,
                    subCategoryDetail));
            titles.add(subCategoryDetail.getName());
        }
        pagerAdapter = new ConsultPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Keeps every page alive. With 4 pages the limit is 3, so all of them stay attached. The
        // size check stops a limit of -1 from being passed when the list is empty.
        if (detailFragments.size() > 0) {
            viewPager.setOffscreenPageLimit(detailFragments.size() - 1);
        }
    }

    /**
     * Pages and titles come from the two lists filled together in initView, so their indexes line
     * up.
     */
    class ConsultPagerAdapter extends FragmentPagerAdapter {

        public ConsultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return detailFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return detailFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
