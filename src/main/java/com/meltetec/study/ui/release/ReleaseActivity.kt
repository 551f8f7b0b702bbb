/*
 * Hosts two release pages in a ViewPager2 that only changes through tab clicks, restyling the tab
 * bar whenever a page is selected. The third tab opens a video picker with this activity as its
 * result listener, and a single picked video leads on to ReleaseVideoActivity. A preview flow runs
 * separately: onPreview stores the media and opens VideoPreviewActivity, and a later
 * VideoPreviewSelectEvent reopens the picture selector. When that event is marked selected, the
 * stored media is passed back as preselected. For this to happen, onPreview has to run before the
 * event arrives, since media is otherwise null.
 */
package com.meltetec.study.ui.release

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lorsavan.support.util.LogUtils
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.MainTabsBinding
import com.meltetec.study.entity.msgevent.VideoPreviewSelectEvent
import com.meltetec.study.ui.release.pager.TabPagerAdapter
import com.meltetec.study.ui.shortvideo.VideoPreviewActivity
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReleaseActivity : BaseBindingActivity<MainTabsBinding>(MainTabsBinding::inflate),
    OnResultCallbackListener<LocalMedia> {
    /**
     * List order fixes the page index: 0 is the summary page and 1 the Q&A page, which the tab
     * clicks and onSwitchTab rely on.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()


        fragments.add(ReleaseSummaryFragment.newInstance())
        fragments.add(ReleaseQaFragment.newInstance())
        val tabPagerAdapter = TabPagerAdapter(this, fragments)
        binding.viewPager.adapter = tabPagerAdapter
        // Of the three overrides, only onPageSelected does anything beyond calling super.
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onSwitchTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        // Pages are switched only through the tabs, never by swiping
        binding.viewPager.isUserInputEnabled = false
        // Consuming every touch on the pager view, together with disabling user input, keeps page
        // changes limited to the tab clicks below.
        binding.viewPager.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
        binding.tabFind.setOnClickListener {
            binding.viewPager.currentItem = 0
        }
        binding.tabHome.setOnClickListener {
            binding.viewPager.currentItem = 1
        }
        binding.tabMine.setOnClickListener {
            // This tab never changes the page; PhotoPicker gets this activity as the callback, so
            // picked media arrives in onResult.
            PhotoPicker.onVideoMethod(this, this)
        }
    }

    /**
     * Both branches set the same views to opposite states, so exactly one tab looks selected; any
     * position other than 0 or 1 leaves the tabs unchanged.
     */
    private fun onSwitchTab(position: Int) {
        when (position) {
            0 -> {
                binding.ivSelectSummary.visible()
                binding.ivSelectQuestion.invisible()


                binding.findIcon.setImageResource(R.mipmap.ic_tab_find_selected)
                binding.homeIcon.setImageResource(R.mipmap.ic_tab_home_normal)


                binding.findLabel.setTextColor(resources.getColor(R.color.res_main_color))
                binding.findLabel.setTypeface(Typeface.DEFAULT_BOLD)


                binding.homeLabel.setTextColor(resources.getColor(R.color.res_sub_title_color))
                binding.homeLabel.setTypeface(Typeface.DEFAULT)
            }
            1 -> {
                binding.ivSelectQuestion.visible()
                binding.ivSelectSummary.invisible()

                binding.findIcon.setImageResource(R.mipmap.ic_tab_find_normal)
                binding.homeIcon.setImageResource(R.mipmap.ic_tab_home_selected)


                binding.findLabel.setTextColor(resources.getColor(R.color.res_sub_title_color))
                binding.findLabel.setTypeface(Typeface.DEFAULT)

                binding.homeLabel.setTextColor(resources.getColor(R.color.res_main_color))
                binding.homeLabel.setTypeface(Typeface.DEFAULT_BOLD)
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }
    /**
     * Runs on the main thread because it starts an activity; isSelected decides whether the stored
     * media is passed back as preselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event:VideoPreviewSelectEvent){
        LogUtils.d("VideoPreviewSelectEvent ${event.isSelected}")
        openPictureSelector(event.isSelected)

    }
    companion object {
        /**
         * With a null context, the safe call starts nothing.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, ReleaseActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Public so that hosted fragments can close this activity before they launch another screen.
     */
    fun finishActivity() {
        finish()
    }



    /**
     * Holds the last media given to onPreview and is read by openPictureSelector; it is never
     * cleared here.
     */
    private var media:LocalMedia? =null
    override fun onCancel() {}

    /**
     * Forwards to the non-null overload below.
     */
    fun onPreview(media: LocalMedia?, b: Boolean?) {
        this.onPreview(media, b!!)
    }


    /**
     * The media is stored even when a path is missing, but the preview opens only when both path
     * and realPath are non-null.
     */
    fun onPreview(media: LocalMedia?, b: Boolean){
        if(media!=null){
            this.media = media
            if(media.path!=null && media.realPath !=null){
                val path = media.path
                val realPath = media.realPath
                VideoPreviewActivity.launchActivity(this,realPath,path,true,b)
            }

        }
    }


    /**
     * The "selectList" extra holds zero or one item: with boolean true and stored media it holds
     * that media, otherwise it is an empty list.
     */
    private fun openPictureSelector(boolean: Boolean) {
        val selectList: ArrayList<LocalMedia> = ArrayList()

        if(boolean && media!=null){
            selectList.add(media!!)
        }
        val intent = Intent(this, PictureSelectorActivity::class.java)
        intent.putParcelableArrayListExtra(
            "selectList",
            selectList
        )
        startActivity(intent)

    }

    /**
     * Only a result with exactly one item goes on; its realPath is sent with two empty strings,
     * and larger results are ignored.
     */
    override fun onResult(result: MutableList<LocalMedia>?) {
        if(result==null || result.isEmpty()){return}
        if(result.size==1){
            val media = result[0]
            if(media.path!=null && media.realPath!=null){
                val realPath = media.realPath
                ReleaseVideoActivity.Starter.startActivity(this,realPath,"","");
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }


}
