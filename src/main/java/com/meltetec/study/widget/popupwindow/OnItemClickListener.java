package com.meltetec.study.widget.popupwindow;

public interface OnItemClickListener {

    void onItemClick(int position);
}
