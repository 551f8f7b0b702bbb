/*
 * Shows a tab pager of interaction sub-categories that are fetched once, lazily, after the view
 * exists and the fragment is visible to the user. initView creates the empty title and fragment
 * lists and the adapter, marks the view as created and calls lazyLoad. lazyLoad sends the category
 * request at most once, guarded by dataRequested. On success each sub-category becomes one
 * InteractionSubFragment tab, and only then is the adapter attached to the pager. The publish
 * button opens the question publishing screen only when UserInfo.isLogin returns true.
 */
package com.meltetec.study.ui.fragment;

import android.view.View;
import android.widget.ImageView;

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
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.ui.publish.PublishQuestionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动
 */
@ActivityLayout(R.layout.fragment_interaction)
public class InteractionFragment extends BaseNoInitDataFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView publishButton;

    private InteractionPagerAdapter pagerAdapter;
    private StudySubCategory subCategory;
    private List<StudySubCategoryDetail> subCategoryDetails;
    private List<String> tabTitles;
    /**
     * Filled in parallel with tabTitles, so index i in both lists belongs to the same
     * sub-category, and the adapter reads both by the same position.
     */
    private List<InteractionSubFragment> tabFragments;

    /**
     * 视图是否已初始化
     */
    private boolean viewCreated;

    /**
     * 是否已请求数据
     */
    private boolean dataRequested;

    /**
     * 加载分类
     */
    private void loadSubCategory() {
        // The callback dismisses the dialog on both success and failure.
        loadingDialog.show();
        CategoryRepository.getInstance().getSubCategory(new CategoryRepository.CategoryCallback() {
            @Override
            public void getSubCategory(StudySubCategory item, boolean isSuccess, String message) {
                if (isSuccess) {
                    InteractionFragment.this.subCategory = item;
                    // subCategoryDetails is assigned only here, so populateTabs can run only after
                    // a successful response.
                    subCategoryDetails = subCategory.getThread();
                    populateTabs();
                } else {
                    showToast(message);
                }

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 初始化tab
     */
    private void populateTabs() {
        for (StudySubCategoryDetail category : subCategoryDetails) {
            // Type 2 makes InteractionSubFragment request posts by category id with the flag "0".
            category.setType(2);

            tabFragments.add(BaseFragment.newInstance(InteractionSubFragment.class, category));
            tabTitles.add(category.getName());
        }

        // The adapter is attached after both lists are filled, so getCount returns the final tab
        // count. The offscreen limit equals the tab count (5 tabs gives 5), so every tab fragment
        // stays alive while paging.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(subCategoryDetails.size());
    }

    public static InteractionFragment newInstance() {
        return new InteractionFragment();
    }

    @Override
    protected void lazyLoad() {
        // dataRequested is set before the request and never reset, so a failed load is not retried
        // on later visibility changes.
        if (dataRequested) {
            return;
        }

        if (viewCreated && visibleToUser) {
            dataRequested = true;
            loadSubCategory();
        }
    }

    @Override
    protected void initView(View view) {
        tabLayout = $(R.id.tab_layout);
        viewPager = $(R.id.interaction_view_pager);
        publishButton = view.findViewById(R.id.publish_button);

        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        pagerAdapter = new InteractionPagerAdapter(getChildFragmentManager());
        // The flag is set before calling lazyLoad, so loading can start here if the fragment is
        // already visible; otherwise it waits for a later lazyLoad call.
        viewCreated = true;
        lazyLoad();

        publishButton.setOnClickListener(v -> {
            if (UserInfo.isLogin(getActivity())) {
                startActivity(PublishQuestionActivity.class);
            }
        });
    }

    /**
     * A non-static inner class, so it reads the outer fragment's lists directly and reflects
     * whatever populateTabs added.
     */
    class InteractionPagerAdapter extends FragmentPagerAdapter {
        public InteractionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Logs an analytics event every time this fragment becomes visible.
        AnalyticsHelper.tabQAClick(getContext());
    }
}
