/*
 * A FrameLayout with a full-size ViewPager and a page label at top centre. showImagesWithAnimator
 * copies the list, installs a new adapter and selects the starting page without any animation.
 * After that, the page-change listener keeps the label in step. Taps and long presses on a page go
 * to dragActionListener, and closing is left to that listener.
 */
package com.meltetec.study.widget.photoview.extension.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.meltetec.study.widget.photoview.extension.entities.DraggableImageInfo

/**
 * The viewer's content: a pager of full-screen images on black with a page index ("2/5").
 * A tap closes it, a long press reports the pressed image.
 */
class DraggableImageGalleryViewer(context: Context) : FrameLayout(context) {

    interface DragActionListener {
        fun onLongClick(view: View, info: DraggableImageInfo?)
        fun closeViewer()
    }

    var dragActionListener: DragActionListener? = null
    /**
     * Shared by the adapter and the label. showImagesWithAnimator replaces its contents as a
     * whole.
     */
    private val images = ArrayList<DraggableImageInfo>()
    private val viewPager = ViewPager(context)
    private val pageIndex = TextView(context)

    init {
        setBackgroundColor(Color.BLACK)
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pageIndex.setTextColor(Color.WHITE)
        pageIndex.textSize = 16f
        val indexParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        indexParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // 40 dp in pixels, truncated. At density 2.5 this is 100.
        indexParams.topMargin = (40 * resources.displayMetrics.density).toInt()
        addView(pageIndex, indexParams)
        // Keeps the label in step when the user swipes.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
    }

    fun hidePageIndex() {
        pageIndex.visibility = View.GONE
    }

    fun showImagesWithAnimator(list: List<DraggableImageInfo>, index: Int) {
        images.clear()
        images.addAll(list)
        // A new adapter on every call makes the pager rebuild its pages from the new list.
        viewPager.adapter = ImagesAdapter()
        // The start index is clamped to the list: index 7 with 5 images gives 4, shown as "5/5",
        // and -1 gives 0.
        val current = index.coerceIn(0, images.size - 1)
        viewPager.currentItem = current
        // Set directly because choosing page 0 on a fresh adapter does not change the selection,
        // so onPageSelected need not fire.
        showIndex(current)
    }

    /**
     * Back closes the viewer; false when nothing is shown, so the activity handles back itself.
     */
    fun closeWithAnimator(): Boolean {
        // Returns false when no images are held, so back falls through to the caller.
        if (images.isEmpty()) return false
        dragActionListener?.closeViewer()
        return true
    }

    private fun showIndex(position: Int) {
        // position is zero-based, so page 1 of 5 shows "2/5".
        pageIndex.text = "${position + 1}/${images.size}"
    }

    private inner class ImagesAdapter : PagerAdapter() {
        override fun getCount(): Int = images.size

        /**
         * Pages are identified by the ImageView that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            val info = images[position]
            // Glide binds the load to the ImageView, and the same string serves as a URL or a
            // path.
            Glide.with(imageView).load(info.getOriginImg()).into(imageView)
            imageView.setOnClickListener { dragActionListener?.closeViewer() }
            imageView.setOnLongClickListener {
                dragActionListener?.onLongClick(it, info)
                // Returning true consumes the long press, so the close-on-click does not also run
                // on release.
                true
            }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes a page once it leaves the pager's range of kept pages.
            container.removeView(obj as View)
        }
    }
}
