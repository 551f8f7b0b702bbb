/*
 * Click callback carrying three indexes: item, sub-item and tab.
 */
package com.meltetec.study.widget.dialog;

public interface OnItemClickListener {

    void onItemClick(int index, int subIndex, int tabIndex);
}
