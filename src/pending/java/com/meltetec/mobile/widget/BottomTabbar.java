/*
 * Renders a row of tabs as a GridView filled by a TabAdapter and clicked through a
 * TabItemClickListener, both given this view, and can be tied to a ViewPager whose page changes go
 * to a TabPageChangeListener. Titles, normal and selected image resources, title colors and
 * currentIndex live here as state shared with those helpers. The list setters append rather than
 * replace, so each should be called once before the tabs are shown.
 */
package com.meltetec.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.meltetec.study.R;

import java.util.ArrayList;

public class BottomTabbar extends FrameLayout {
    TabAdapter adapter;
    Context context;
    /**
     * Index into titles of the highlighted tab; it starts at 0, so getCurrentTitle throws
     * IndexOutOfBoundsException while titles is empty.
     */
    int currentIndex = 0;
    GridView gridView;
    int normalColor;
    ArrayList<Integer> normalImgRes;
    OnTabPageChangeListener onPageChangeListener;
    int selectedColor;
    ArrayList<Integer> selectedImgRes;
    ArrayList<String> titles;
    ViewPager viewPager;

    public BottomTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.bottom_tab, this);
        this.normalImgRes = new ArrayList<>();
        this.selectedImgRes = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.adapter = new TabAdapter(this);
        this.gridView = ((GridView) view.findViewById(R.id.gv_bottom));
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new TabItemClickListener(this));
    }

    /**
     * Only redraws through the adapter; the index is not checked against titles or the pager.
     */
    public void changeTabbar(int index) {
        this.currentIndex = index;
        this.adapter.notifyDataSetChanged();
    }

    public int getCurrentItem() {
        // Without a pager the current item reads as 0.
        if (this.viewPager != null) {
            return this.viewPager.getCurrentItem();
        }
        return 0;
    }

    public String getCurrentTitle() {
        return this.titles.get(this.currentIndex);
    }

    public void notifyMenuAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    public void setCurrentItem(int index) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(index);
        }
    }

    public void setOnPageChangeListener(OnTabPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setTabImgRes(ArrayList<Integer> normalRes, ArrayList<Integer> selectedRes) {
        normalImgRes.addAll(normalRes);
        selectedImgRes.addAll(selectedRes);
    }

    public void setTitleColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles.addAll(titles);
        // One column per title passed in, so 4 titles lay out as a single row of 4 cells.
        this.gridView.setNumColumns(titles.size());
    }

    public void setViewPager(ViewPager viewPager) {
        // The pager must be non-null, and its page-change listener is replaced by one bound to
        // this tab bar.
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }
}
