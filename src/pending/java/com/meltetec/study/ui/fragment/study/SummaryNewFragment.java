/*
 * Shows article categories as ViewPager pages, one SummaryNewDetailFragment per sub-category,
 * loaded lazily once the view exists and the fragment is visible. initView creates the empty lists
 * and attaches the adapter. loadOnVisible then calls loadSubCategory, whose callback fills
 * detailFragments and titles and notifies the adapter. dataLoading stays true after a successful
 * load, so later visibility changes do not load again. It is cleared only on failure, so a later
 * visibility can retry.
 */
package com.meltetec.study.ui.fragment.study;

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
import com.meltetec.study.commons.AnalyticsHelper;
import com.meltetec.study.commons.CategoryRepository;
import com.meltetec.study.entity.StudySubCategory;
import com.meltetec.study.entity.StudySubCategoryDetail;

import java.util.ArrayList;
import java.util.List;

@ActivityLayout(R.layout.fragment_summary_new)
public class SummaryNewFragment extends BaseNoInitDataFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<SummaryNewDetailFragment> detailFragments;
    private List<String> titles;
    private SummaryPagerAdapter pagerAdapter;
    private List<StudySubCategoryDetail> details;
    private StudySubCategory subCategory;

    /**
     * Set in initView. Loading waits for it because the callback writes into the lists and the
     * adapter created there.
     */
    private boolean viewReady;
    /**
     * True from the start of a load and left true after success, so later calls to loadOnVisible
     * return early.
     */
    private boolean dataLoading;

    private void loadSubCategory() {
        CategoryRepository.getInstance()
                .getSubCategory(new CategoryRepository.SubCategoryCallback() {
                    @Override
                    public void onResult(StudySubCategory category, boolean hasData, String msg) {
                        // If hasData is true but the category is null, nothing is added and the
                        // pager stays empty. The dialog is dismissed in every branch.
                        if (hasData) {
                            subCategory = category;
                            if (category != null) {
                                details = category.getBlog();
                                // Each entry from getBlog becomes a page, in order, titled with
                                // its name. For example, three entries give three pages and an
                                // offscreen limit of 2, which keeps all of them alive.
                                for (StudySubCategoryDetail detail : details) {
                                    detailFragments.add((SummaryNewDetailFragment) BaseFragment
                                            .newInstance(SummaryNewDetailFragment.class, detail));
                                    titles.add(detail.getName());
                                }
                                pagerAdapter.notifyDataSetChanged();

                                if (detailFragments.size() > 0) {
                                    viewPager.setOffscreenPageLimit(detailFragments.size() - 1);
                                }
                            }
                        } else {
                            dataLoading = false;
                            showToast(msg);
                        }

                        loadingDialog.dismiss();
                    }
                });
    }

    public static SummaryNewFragment newInstance() {
        return new SummaryNewFragment();
    }

    @Override
    protected void loadOnVisible() {
        // Returns early while a load is running or after one has succeeded. Otherwise a load
        // starts only when the view exists and visibleToUser is set.
        if (dataLoading) {
            return;
        }
        if (viewReady && visibleToUser) {
            dataLoading = true;
            loadSubCategory();
        }
    }

    @Override
    protected void initView(View view) {
        viewReady = true;
        tabLayout = (TabLayout) $(R.id.fragment_summary_new_tabs);
        viewPager = (ViewPager) $(R.id.fragment_summary_new_pager);
        titles = new ArrayList<>();
        detailFragments = new ArrayList<>();
        pagerAdapter = new SummaryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    class SummaryPagerAdapter extends FragmentPagerAdapter {

        public SummaryPagerAdapter(FragmentManager fm) {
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

    @Override
    protected void onVisible() {
        super.onVisible();
        AnalyticsHelper.tabSummaryClick(getContext());
    }
}
