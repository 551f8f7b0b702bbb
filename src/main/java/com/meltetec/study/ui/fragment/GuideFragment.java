/*
 * Shows one of three guide images in a fragment, chosen by a position index that travels in the
 * arguments bundle.
 */
package com.meltetec.study.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltetec.study.R;
import com.meltetec.study.base.BaseNewFragment;

public class GuideFragment extends BaseNewFragment {
    ImageView imageView;
    int position;

    /**
     * position is set on the instance and kept in the arguments, which initViews reads.
     */
    public static GuideFragment getInstance(int position){
        GuideFragment fragment = new GuideFragment();
        fragment.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        imageView = view.findViewById(R.id.image);
        if (getArguments() != null) {
            // The bundle value wins and the field is only the fallback, because the field is set
            // just on the instance built by getInstance; a fragment the system recreates has a
            // zero field and only the bundle holds the index.
            position = getArguments().getInt("position", position);
        }
        // Positions other than 0, 1 or 2 set no image, leaving whatever the layout defines.
        if(position == 0){
            imageView.setImageResource(R.mipmap.guide_0);
        }else if(position == 1){
            imageView.setImageResource(R.mipmap.guide_1);
        }else if(position == 2){
            imageView.setImageResource(R.mipmap.guide_2);
        }
        imageView.setOnClickListener(v -> {

        });
    }

    @Override
    protected int getViewRes() {
        return R.layout.fragment_guide;
    }
}
