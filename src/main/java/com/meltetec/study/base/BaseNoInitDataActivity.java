package com.meltetec.study.base;

import com.meltetec.study.entity.Result;
import com.meltetec.study.util.DialogUtil;

/**
 * A screen that loads no data when it is created: the request hooks are empty, and the layout
 * comes from its {@link ActivityLayout} annotation unless it overrides getViewRes.
 */
public abstract class BaseNoInitDataActivity extends BaseActivity {

    @Override
    public int getViewRes() {
        return DialogUtil.getContentViewRes(this);
    }

    @Override
    public void request() {
    }

    @Override
    public void requestSuccess(Result result, Class... recall) {
    }

    @Override
    public void requestEnd() {
    }
}
