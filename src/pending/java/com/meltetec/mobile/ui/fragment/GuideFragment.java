/*
 * One page of the intro guide. getInstance stores a page index from 0 to 3, and initView picks the
 * matching image. Tapping the image on the last page opens MainActivity and finishes the host
 * activity.
 */
package com.meltetec.mobile.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.meltetec.mobile.MainActivity;
import com.meltetec.mobile.base.BaseNoInitDataFragment;
import com.meltetec.study.R;

public class GuideFragment extends BaseNoInitDataFragment{

	ImageView imageView;
	
    int position;
	
	public static GuideFragment getInstance(int position){
		GuideFragment fragment=new GuideFragment();
		fragment.position=position;
		return fragment;
	}
	
	@Override
	public int getViewRes() {
		return R.layout.fragment_guide;
	}

	@Override
    public void onClick(View view){
	    switch(view.getId()){
	    case R.id.iv:
	    	// Taps on the first three pages do nothing.
	    	if(position==3){
	    		startActivity(MainActivity.class);
	    		getActivity().finish();
	    	}
	    	break;
	    }
    }
	
	@Override
	protected void initView(View inflatedView){
		imageView=$(R.id.iv);
		
		// An index outside 0..3 leaves the ImageView with no image set.
		if(position==0)imageView.setImageResource(R.mipmap.guide_1);
		else if(position==1)imageView.setImageResource(R.mipmap.guide_2);
		else if(position==2)imageView.setImageResource(R.mipmap.guide_3);
		else if(position==3)imageView.setImageResource(R.mipmap.guide_4);
	}	
}
