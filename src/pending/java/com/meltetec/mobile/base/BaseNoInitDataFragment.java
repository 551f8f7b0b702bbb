/*
 * Gives BaseFragment subclasses empty data hooks, so the request call made in onCreateView loads
 * nothing.
 */
package com.meltetec.mobile.base;

import com.meltetec.mobile.entity.Result;

public abstract class BaseNoInitDataFragment extends BaseFragment{
	
	@Override
	public void request() {

	}

	@Override
	public void requestEnd() {

	}

	@Override
	public void requestSuccess(Result result, Class... entityTypes) {

	}
}
