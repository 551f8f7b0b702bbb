package com.meltetec.study.widget.photoview.extension

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/**
 * Lets the activity draw under a transparent status bar (the image viewer is full screen).
 */
fun Activity.transparentStatusBar() {
    ImmersionBar.with(this).transparentStatusBar().init()
}
