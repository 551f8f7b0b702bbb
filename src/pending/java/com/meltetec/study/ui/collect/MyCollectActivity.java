/*
 * Shows one pager page holding a SummaryNewDetailFragment built from a StudySubCategoryDetail with
 * argument 1, under a fixed title bar text. initView fills a list of page fragments and a parallel
 * list of tab titles, then attaches an inner FragmentPagerAdapter that reads both lists by
 * position. startThis launches the activity from any Context.
 */
package com.meltetec.study.ui.collect;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltetec.study.R;
import com.meltetec.study.base.BaseFragment;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.entity.StudySubCategoryDetail;
import com.meltetec.study.ui.fragment.study.SummaryNewDetailFragment;

import java.util.ArrayList;
import java.util.List;

@ActivityLayout(R.layout.activity_my_collect)
public class MyCollectActivity extends BaseNoInitDataActivity {
    private ViewPager viewPager;
    private List<Fragment> pageFragments;
    private List<String> pageTitles;

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, MyCollectActivity.class));
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("收藏的总结");

        viewPager = $T(R.id.view_pager);
        pageFragments = new ArrayList<>();
        pageTitles = new ArrayList<>();

        // pageTitles must stay index-aligned with pageFragments, because the adapter reads both
        // lists with the same position.
        pageFragments.add(BaseFragment.newInstance(SummaryNewDetailFragment.class, new StudySubCategoryDetail(1)));
        pageTitles.add("总结");

        // The adapter is attached only after both lists are filled, so its first getCount sees the
        // page.
        viewPager.setAdapter(new CollectPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Reads the outer lists directly rather than copies, so it is only valid after initView has
     * filled them.
     */
    class CollectPagerAdapter extends FragmentPagerAdapter {
        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows pageFragments, so the single added fragment gives one page; a
            // titles list shorter than this would throw in getPageTitle.
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in initView; FragmentPagerAdapter asks for it only when
            // the manager holds no fragment for that position.
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
