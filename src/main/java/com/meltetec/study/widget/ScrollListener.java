/*
 * Callback that receives the new vertical scroll position each time it changes.
 */
package com.meltetec.study.widget;

public interface ScrollListener {

    void onScrollChanged(int scrollY);
}
