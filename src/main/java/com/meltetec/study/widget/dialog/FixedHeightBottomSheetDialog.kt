/*
 * Bottom sheet dialog that, once created, sets both its collapsed peek height and its window
 * height to the constructor's height value. A value of zero or less leaves both as the library
 * sets them.
 */
package com.meltetec.study.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meltetec.study.R

class FixedHeightBottomSheetDialog(context: Context, theme: Int, private val height: Int) : BottomSheetDialog(context, theme) {
  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs after super.onCreate so the window and the design_bottom_sheet view exist for the
    // lookups below.
    super.onCreate(savedInstanceState)
    applyPeekHeight(height)
    applyWindowHeight(height)
  }

  private fun findBottomSheetBehavior(): BottomSheetBehavior<View>? {
    val findViewById = window?.findViewById<View>(R.id.design_bottom_sheet) ?: return null
    return BottomSheetBehavior.from(findViewById)
  }

  private fun applyPeekHeight(peekHeight: Int) {
    if (peekHeight <= 0) return
    findBottomSheetBehavior()?.setPeekHeight(peekHeight)
  }

  private fun applyWindowHeight(windowHeight: Int) {
    if (windowHeight <= 0) return
    // For example, a height of 800 gives a full-width window 800 pixels tall, anchored to the
    // bottom edge.
    window?.let { window ->
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight)
      window.setGravity(Gravity.BOTTOM)
    }
  }
}
