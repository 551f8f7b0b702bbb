/*
 * Coordinates touch handling between this X5 web view and the nearest scrolling ancestor. The init
 * block registers X5CallbackClient and, when the extension is present, X5ExtensionProxy, which
 * forwards every hook to that same client, so both paths run one set of logic. On touch down the
 * nearest scrolling ancestor is found, a ViewPager2 has its swiping disabled, and the ancestor is
 * told not to intercept, so the page gets the gesture. When horizontal overscroll is clamped at an
 * edge, swiping is re-enabled and interception allowed again, so the container can take over.
 * Vertical scroll offsets go to the optional listener.
 */
package com.meltetec.study.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.AbsListView
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewCallbackClient

/**
 * x5内核兼容
 */
class ComX5WebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    /**
     * Receives only the new vertical offset, never the horizontal one.
     */
    private var  scrollListener: ScrollListener? = null

    private val x5Callback = X5CallbackClient()

    private val x5Extension = X5ExtensionProxy()

    init {
        setWebViewCallbackClient(x5Callback)
        // Without the extension only the callback client handles the hooks.
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setWebViewClientExtension(x5Extension)
        }
    }

    private inner class X5CallbackClient : WebViewCallbackClient {

        override fun onOverScrolled(
            scrollX: Int,
            scrollY: Int,
            clampedX: Boolean,
            clampedY: Boolean,
            view: View
        ) {
            // Clamped means the page hit its horizontal edge; only then is the gesture handed back
            // to the container.
            if (clampedX){
                val parent = findScrollParent(this@ComX5WebView)
                if(parent is androidx.viewpager2.widget.ViewPager2){
                    parent.isUserInputEnabled = true
                }
                parent?.requestDisallowInterceptTouchEvent(false)
            }
            // The base behaviour runs in every case, after the parent has been updated.
            super_onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
            // The base runs first, so the view has scrolled before the listener sees the new top
            // offset.
            super_onScrollChanged(l, t, oldl, oldt)
            scrollListener?.onScrollChanged(t)
        }

        override fun onTouchEvent(event: MotionEvent?, view: View): Boolean {
            val scrollParent = findScrollParent(this@ComX5WebView)
            // Only ACTION_DOWN changes the parent; a null event skips this block and goes straight
            // to the base.
            if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                if (scrollParent is androidx.viewpager2.widget.ViewPager2)
                    scrollParent.isUserInputEnabled = false
                // A page at offset 0 or less is moved to offset 1 before the gesture continues, so
                // scrollY 0 becomes 1 while 40 stays 40.
                if (scrollY <= 0) {
                    scrollTo(0, 1)
                }
                scrollParent?.requestDisallowInterceptTouchEvent(true)
            }
            return super_onTouchEvent(event)
        }

        override fun computeScroll(view: View) {
            super_computeScroll()
        }

        override fun dispatchTouchEvent(event: MotionEvent, view: View): Boolean {
            return super_dispatchTouchEvent(event)
        }

        override fun onInterceptTouchEvent(event: MotionEvent, view: View): Boolean {
            return super_onInterceptTouchEvent(event)
        }

       override fun overScrollBy(
            deltaX: Int,
            deltaY: Int,
            scrollX: Int,
            scrollY: Int,
            scrollRangeX: Int,
            scrollRangeY: Int,
            maxOverScrollX: Int,
            maxOverScrollY: Int,
            isTouchEvent: Boolean, view: View?
        ): Boolean {
            return super_overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent
            )
        }

       override fun invalidate() {
        }
    }

    /**
     * Each override forwards to x5Callback, so hooks arriving through the extension get the same
     * handling as those through the callback client.
     */
    private inner class X5ExtensionProxy : ProxyWebViewClientExtension(){

        override fun onOverScrolled(
            scrollX: Int,
            scrollY: Int,
            clampedX: Boolean,
            clampedY: Boolean,
            view: View
        ) {
            x5Callback.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)
        }

        override fun onScrollChanged(
            l: Int,
            t: Int,
            oldl: Int,
            oldt: Int,
            view: View
        ) {
            x5Callback.onScrollChanged(l, t ,oldl ,oldt ,view)
        }

        override fun onTouchEvent(event: MotionEvent?, view: View): Boolean {
            return x5Callback.onTouchEvent(event, view)
        }

        override fun computeScroll(view: View) {
            x5Callback.computeScroll(view)
        }

        override fun dispatchTouchEvent(event: MotionEvent, view: View): Boolean {
            return x5Callback.dispatchTouchEvent(event, view)
        }

        override fun onInterceptTouchEvent(event: MotionEvent, view: View): Boolean {
            return x5Callback.onInterceptTouchEvent(event, view)
        }

        override fun overScrollBy(
            deltaX: Int,
            deltaY: Int,
            scrollX: Int,
            scrollY: Int,
            scrollRangeX: Int,
            scrollRangeY: Int,
            maxOverScrollX: Int,
            maxOverScrollY: Int,
            isTouchEvent: Boolean,
            view: View?
        ): Boolean {
            return x5Callback.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent,
                view
            )
        }

    }

    /**
     * Walks up the ancestors recursively and returns the first one of a listed scrolling type. For
     * example, a web view in a FrameLayout inside a ViewPager2 skips the FrameLayout and returns
     * the ViewPager2. A detached view returns null, so callers skip the parent calls through their
     * safe calls.
     */
    private fun findScrollParent(view: View): ViewParent? {
        var parent = view.parent ?: return null
        if (parent is ViewPager ||
            parent is AbsListView ||
            parent is ScrollView ||
            parent is HorizontalScrollView ||
            parent is GridView ||
            parent is androidx.viewpager2.widget.ViewPager2
        ) {
            return parent
        }
        if (parent is View) {
            return findScrollParent(parent)
        }
        // The walk reached a parent that is not a View, so that top parent is returned and
        // receives the intercept requests instead.
        return parent
    }

    /**
     * Passing null stops scroll reporting.
     */
    fun setOnScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

}
