/*
 * Supplies a fixed three pages to a ViewPager, each a GuideFragment built from its position 0, 1
 * or 2.
 */
package com.meltetec.study.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meltetec.study.ui.fragment.GuideFragment;

/**
 * The onboarding pages of GuideActivity: one GuideFragment per guide image (guide_0 to guide_2).
 */
public class GuideFragmentAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 3;

    public GuideFragmentAdapter(@NonNull FragmentManager fm) {
        // With this behavior only the page on screen reaches RESUMED, while the adjacent pages
        // stay STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return GuideFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
