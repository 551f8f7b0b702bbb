/*
 * Lists the classes for the fragment's category and opens a tapped class's URL in
 * VideoBrowserActivity.
 */
package com.meltetec.mobile.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.meltetec.mobile.adapter.ClassesAdapter;
import com.meltetec.mobile.adapter.base.BaseListAdapter;
import com.meltetec.mobile.api.ApiClient;
import com.meltetec.mobile.base.BaseListFragment;
import com.meltetec.mobile.entity.Classes;
import com.meltetec.mobile.ui.VideoBrowserActivity;

public class ClassesFragment extends BaseListFragment{

	public static ClassesFragment newInstance(){
		return new ClassesFragment();
	}
	
	@Override
	protected BaseListAdapter createAdapter() {
		return new ClassesAdapter(activity);
	}

	@Override
	protected void loadData() {
		// Only the very first load into an empty list uses the callback tied to the CACHE_CLASSES
		// key; every other load uses the plain ClassesCallback.
		if(firstLoad&&adapter.getCount()==0)
			ApiClient.getInstance(activity).getClassesList(categoryId
					, new ClassesCacheCallback(this,"CACHE_CLASSES"));
		else ApiClient.getInstance(activity).getClassesList(categoryId
				, new ClassesCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		// startBrowser ignores an empty URL, so a class without one opens nothing.
		VideoBrowserActivity.startBrowser(((Classes) adapter.getItem(position)).getUrl(),activity);
	}
	
	
	@Override
	public void initView(View view){
		super.initView(view);
		listView.setNoDivider();
	}
}
