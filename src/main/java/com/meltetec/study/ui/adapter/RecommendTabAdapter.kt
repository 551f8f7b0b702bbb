/*
 * Supplies recommendation tabs to an AdapterView: each cell shows the tab title in a fixed colour
 * and an icon, and a click logs the tab and opens a screen chosen by type. The list starts empty,
 * so nothing appears until setTabList is called. getView inflates a new binding on every call, and
 * bindIcon picks a fallback icon by tab type before loadIcon decides how to show the tab's image.
 */
package com.meltetec.study.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.appcore.Analytics
import com.meltetec.study.binding.IconLabelBinding
import com.meltetec.study.entity.index.IndexRecommendTab
import com.meltetec.study.ui.ConnectionsActivity
import com.meltetec.study.ui.personal.PersonalGrowthActivity

class RecommendTabAdapter(context: Context) : BaseAdapter() {
    var context: Context
    private var tabList: ArrayList<IndexRecommendTab> = ArrayList()

    override fun getCount(): Int = tabList.size

    /**
     * Returns the position itself rather than the tab, so getItem(3) yields 3.
     */
    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * convertView is never reused, so each call inflates a fresh IconLabelBinding; the lint
     * suppression covers that.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding: IconLabelBinding =
            IconLabelBinding.inflate(LayoutInflater.from(parent!!.context), parent, false)
        binding.label.text = tabList[position].title
        binding.label.setTextColor(ContextCompat.getColor(context, R.color.text_333333))
        val tab = tabList[position]
        val icon = binding.iconIv
        bindIcon(tab, icon)
        // The listener captures only the position, so onItemClick reads the tab from tabList at
        // click time, not at bind time.
        binding.root.setOnClickListener { view ->
            onItemClick(this@RecommendTabAdapter, position, view)
        }
        return binding.root
    }

    /**
     * Only the four quick_* types get an icon; any other type leaves the inflated image view as
     * the layout sets it.
     */
    private fun bindIcon(tab: IndexRecommendTab, icon: ImageView) {
        val img = tab.img
        when (tab.type) {
            "quick_social_relation" -> loadIcon(img, icon, 2131689805)
            "quick_knowledge" -> loadIcon(img, icon, 2131689803)
            "quick_work_words" -> loadIcon(img, icon, 2131689806)
            "quick_news" -> loadIcon(img, icon, 2131689804)
        }
    }

    /**
     * An empty URL shows the given resource directly. Otherwise the URL and the resource go to the
     * GIF loader when DisplayUtils reports a GIF, or to the plain image loader if not.
     */
    private fun loadIcon(
        imgUrl: String,
        imageView: ImageView,
        resId: Int,
    ) {
        if (!TextFormatter.isEmpty(imgUrl)) {
            if (DisplayUtils.isGif(imgUrl)) {
                GlideImageLoader.getInstance().loadGif(context, imgUrl, imageView, resId)
            } else {
                GlideImageLoader.getInstance().loadImage(context, imgUrl, imageView, resId)
            }
        } else {
            imageView.setImageResource(resId)
        }
    }

    /**
     * A null list simply empties the adapter. The tabs are copied, so later changes to the
     * caller's list show only after another call.
     */
    fun setTabList(tabs: List<IndexRecommendTab>?) {
        tabList.clear()
        if (null != tabs) {
            tabList.addAll(tabs)
        }
        notifyDataSetChanged()
    }

    companion object {
        /**
         * quick_work_words, quick_knowledge and quick_news open PersonalGrowthActivity with the
         * tab's title and type, and quick_social_relation opens ConnectionsActivity with the
         * title. Each of these logs navMenuClick first; any other type does nothing.
         */
        private fun onItemClick(
            adapter: RecommendTabAdapter,
            position: Int,
            view: View,
        ) {
            val tab = adapter.tabList[position]
            when (tab.type) {
                "quick_work_words",
                "quick_knowledge", "quick_news",
                -> {
                    Analytics.navMenuClick(adapter.context, tab.type)
                    PersonalGrowthActivity.startActivity(
                        adapter.context,
                        tab.title,
                        tab.type,
                    )
                }
                "quick_social_relation" -> {
                    Analytics.navMenuClick(adapter.context, tab.type)
                    ConnectionsActivity.launchActivity(
                        adapter.context,
                        defaultTitle = tab.title,
                    )
                }
                else -> {
                }
            }
        }
    }

    init {
        this.context = context
    }
}
