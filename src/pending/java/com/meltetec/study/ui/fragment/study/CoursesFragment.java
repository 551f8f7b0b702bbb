/*
 * Shows the fragment_skill layout through its ActivityLayout annotation and sets up no views or
 * data of its own.
 */
package com.meltetec.study.ui.fragment.study;

import android.view.View;

import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataFragment;
import com.meltetec.study.base.ActivityLayout;

@ActivityLayout(R.layout.fragment_skill)
public class CoursesFragment extends BaseNoInitDataFragment {
    public static CoursesFragment newInstance() {
        return new CoursesFragment();
    }

    @Override
    protected void initView(View view) {
    }

}
