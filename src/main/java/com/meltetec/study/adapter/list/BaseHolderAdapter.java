/*
 * Backs a list view with an in-memory list, recycling each row view and keeping its holder in the
 * view's tag. getView inflates getLayoutRes only for a fresh row and asks createViewHolder for a
 * new holder, but calls bindItem on every call. loadMore appends, and the refresh methods replace
 * one item or all of them; each is followed by notifyDataSetChanged.
 */
package com.meltetec.study.adapter.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsavan.support.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHolderAdapter extends BaseAdapter {

    protected List data = new ArrayList();

    protected abstract int getLayoutRes();

    protected abstract ViewHolder createViewHolder();

    protected abstract void bindItem(ViewHolder holder, Object item, int position);

    protected View rootView;
    protected Activity activity;

    /**
     * Looks up ids in rootView, which is the last row inflated by getView, not necessarily the row
     * being bound; before any inflation it is null.
     */
    public <T extends View> T $(int res) {
        return (T) rootView.findViewById(res);
    }

    public BaseHolderAdapter(Activity activity) {
        this.activity = activity;

    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(getLayoutRes(), parent, false);
            rootView = convertView;
            holder = createViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty list the item passed is null, so bindItem must accept null.
        bindItem(holder, data.size() > 0 ? data.get(position) : null, position);
        return convertView;
    }

    public void loadMore(List data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item in place; position must be within 0 to size-1 or List.set throws.
     */
    public void refresh(int position, Object item) {
        data.set(position, item);
        notifyDataSetChanged();
    }

    public void refresh(List data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void showToast(String str) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastHelper.INSTANCE.showRemindSmall(str);
    }
}
