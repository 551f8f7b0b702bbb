/*
 * Shows a bottom-sheet dialog where the user reorders and picks growth channels, and reports the
 * results to a hosting PersonalGrowthActivity. showDialog packs the category list and selected tab
 * into arguments; prepareView unpacks them, and setupChannelView turns them into the
 * title-to-channels map that ChannelStyleAdapter hands to the ChannelView. Listener callbacks keep
 * myChannels in step with the user's edits. dismiss is reached from the close icon, a cancel or a
 * channel click, and sends the joined channel ids to the activity before closing. Calls to the
 * activity are skipped when the host is another type.
 */
package com.meltetec.study.ui.personal.fragment

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.widget.channelview.Channel
import com.lorsavan.support.widget.channelview.ChannelView
import com.lorsavan.support.widget.channelview.ViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltetec.study.R
import com.meltetec.study.binding.ChannelHeaderBinding
import com.meltetec.study.entity.growth.ChannelSortBean
import com.meltetec.study.ui.personal.PersonalGrowthActivity
import com.meltetec.study.widget.dialog.BaseBottomSheetDialog

class ChannelSortFragment :
    BaseBottomSheetDialog<ChannelHeaderBinding>(ChannelHeaderBinding::inflate) {

    companion object {
        /**
         * Both values go into the arguments Bundle under keys that prepareView reads back, so the
         * keys must match in both places; a null list is stored as is and becomes an empty list
         * there.
         */
        fun showDialog(fragmentManager: FragmentManager, list: ArrayList<ChannelSortBean>?, selectTab: String) {
            val fragment = ChannelSortFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("channel_key_list",list)
                    putString("channel_key_select",selectTab)
                }
            }
            fragment.show(fragmentManager, "channel")
        }
    }

    /**
     * Maps a category title to its channels in insertion order, so the first category stays first;
     * a repeated title overwrites the earlier entry but keeps its original position.
     */
    private val channelMap = linkedMapOf<String, List<Channel>>()

    private var sortBeans: List<ChannelSortBean> = arrayListOf()

    private var selectTab: String = ""

    /**
     * Latest channel order reported by ChannelView callbacks; while it stays empty, dismiss sends
     * nothing to the activity.
     */
    private var myChannels: List<Channel> = arrayListOf()

    private fun changeSelectTab(tabName: String){
        // takeIf yields null for any other host, so the method returns without effect; unlike
        // selectCurrentTab it leaves the dialog open.
        activity.takeIf { it is PersonalGrowthActivity }?:return
        val growthActivity = activity as PersonalGrowthActivity
        growthActivity.changeSelectTab(tabName)
    }

    private fun selectCurrentTab(position: Int, tabName: String){
        if (activity is PersonalGrowthActivity) {
            val growthActivity = activity as PersonalGrowthActivity
            growthActivity.selectCurrentTab(position,tabName)
        }
        // This calls the overridden dismiss, so the current channel order is reported right after
        // the tab choice.
        dismiss()
    }

    private fun setupChannelView() {
        val recommendChannels = arrayListOf<Channel>()
        // With no categories the map stays empty, but the view still gets its adapter and listener
        // below.
        if(sortBeans.isNotEmpty()) {
            // Only the first category's channels carry a category index; a channel whose pid
            // matches the third category's id gets 2.
            val defaultSelect = sortBeans[0]
            defaultSelect.list?.forEach {
                // position of the category this channel belongs to, -1 if none matches
                val index = sortBeans.indexOf(sortBeans.firstOrNull { sortBean ->
                    sortBean.id == it.pid
                })
                recommendChannels.add(Channel(it.id, it.name, index))
            }
            channelMap[defaultSelect.name] = recommendChannels
            // Every later category gets channels built without an index.
            sortBeans.forEachIndexed { index, sortBean ->
                if (index > 0) {
                    val channels = arrayListOf<Channel>()
                    sortBean.list?.forEach {
                        channels.add(Channel(it.id, it.name))
                    }
                    channelMap[sortBean.name] = channels
                }
            }
        }
        binding.channelView.setStyleAdapter(ChannelStyleAdapter())
        binding.channelView.setMyChannelSelect(selectTab)
        binding.channelView.setOnChannelListener(object : ChannelView.OnChannelListener {
            override fun channelEditFinish(mMyChannel: List<Channel>?, selectTab: String) {
                LogUtils.d("channel_sort channelEditFinish  selectTab: $selectTab")
                LogUtils.d("channel_sort channelEditFinish $mMyChannel")
                LogUtils.d("channel_sort channelEditFinish ${binding.channelView.isChange()}")
                // A null list leaves the previous order in place; the other edit callbacks follow
                // the same rule.
                mMyChannel?.let {
                    myChannels = it
                }
                // The tab name passed in by ChannelView, which shadows the selectTab field, is
                // what goes to the activity.
                changeSelectTab(selectTab)
            }

            override fun channelEditMyItemClick(
                position: Int,
                data: Channel,
                listData: List<Channel>?
            ) {
                LogUtils.d("channel_sort channelEditMyItemClick $position  $data")
                listData?.let {
                    myChannels = it
                }
            }

            override fun channelEditStart() {
                LogUtils.d("channel_sort channelEditStart")
            }

            override fun channelEditStateItemClick(
                position: Int,
                data: Channel,
                listData: List<Channel>?
            ) {
                LogUtils.d("channel_sort channelEditStateItemClick $position  $data")
                listData?.let {
                    myChannels = it
                }
            }

            override fun channelMyItemClick(position: Int, data: Channel?) {
                LogUtils.d("channel_sort channelItemClick $position  $data")
                // A null channel does nothing, so the dialog stays open.
                data?.run {
                    selectCurrentTab(position,channelName)
                }
            }

            override fun channelRecommendItemClick(
                p: Int,
                t: Channel?,
                listData: List<Channel>?
            ) {
                LogUtils.d("channel_sort channelRecommendItemClick $p  $t $listData")
                // The list is stored before selectCurrentTab so that the dismiss it triggers
                // reports this updated order.
                listData?.let {
                    myChannels = it
                }
                t?.run {
                    selectCurrentTab(p,channelName)
                }
            }
        })
    }

    private inner class ChannelStyleAdapter : ChannelView.StyleAdapter<ChannelStyleAdapter.ChannelViewHolder>() {
        override fun getChannelData(): LinkedHashMap<String, List<Channel>> {
            // Returns the same map instance, not a copy.
            return channelMap
        }

        override fun createStyleView(
            parent: ViewGroup,
            typeTitle: String?
        ): ChannelViewHolder {
            val contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_custom_channel, null)
            val holder = ChannelViewHolder(contentView)
            // Both sizes come from dimension resources already in pixels, and applyDimension with
            // COMPLEX_UNIT_PX returns them unchanged.
            val fontSizeActivitySmall =
                requireContext().resources.getDimensionPixelSize(R.dimen.text_sub_title_sp)
            val fontSizeActivityBig =
                requireContext().resources.getDimensionPixelSize(R.dimen.text_title_sp).toFloat()
            val dm = resources.displayMetrics
            val smallScale = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                fontSizeActivitySmall.toFloat(),
                dm
            )
            val bigScale = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                fontSizeActivityBig, dm
            )
            // Titles longer than seven characters use the smaller size: an eight-character title
            // gets the sub-title size, while a null title counts as length 0 and gets the title
            // size.
            if (typeTitle?.length?:0 > 7) {
                holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallScale)
            } else {
                holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigScale)
            }
            holder.tv.text = typeTitle
            return holder
        }

        /**
         * In edit mode a channel in the user's list shows the delete icon and hides the add icon;
         * INVISIBLE keeps the icon's space so the row does not shift.
         */
        override fun setEditMyStyle(t: ChannelViewHolder?) {
            t?.delete?.visibility = View.VISIBLE//编辑状态显示
            t?.add?.visibility = View.INVISIBLE
            t?.tv?.setTextColor(resources.getColor(R.color.color_333333))
            t?.tv?.typeface = Typeface.DEFAULT
        }

        /**
         * Recommended channels in edit mode get the reverse: the add icon shows and the delete
         * icon is hidden.
         */
        override fun setEditRecommendStyle(t: ChannelViewHolder?) {
            t?.add?.visibility = View.VISIBLE
            t?.delete?.visibility = View.INVISIBLE
            t?.tv?.setTextColor(resources.getColor(R.color.color_333333))
        }

        /**
         * Fixed channels leave both icons untouched and only get a darker, bold title.
         */
        override fun setFixedStyle(t: ChannelViewHolder?) {
            t?.tv?.setTextColor(resources.getColor(R.color.color_FF1E1D18))
            t?.tv?.typeface = Typeface.DEFAULT_BOLD
        }

        override fun setFocusedStyle(t: ChannelViewHolder?) {
        }

        /**
         * Outside edit mode both icons are hidden and the title returns to the plain color and
         * typeface, resetting a bold title a holder may have received from setFixedStyle.
         */
        override fun setNormalStyle(t: ChannelViewHolder?) {
            t?.delete?.visibility = View.INVISIBLE
            t?.add?.visibility = View.INVISIBLE
            t?.tv?.setTextColor(resources.getColor(R.color.color_333333))
            t?.tv?.typeface = Typeface.DEFAULT
        }

        inner class ChannelViewHolder(itemView: View) :
            ViewHolder(itemView) {
            var tv: TextView = itemView.findViewById(R.id.tv_channel)
            var delete: ImageView = itemView.findViewById(R.id.iv_delete)
            var add: ImageView = itemView.findViewById(R.id.iv_add)
        }
    }

    override fun dismiss() {
        if (myChannels.isNotEmpty()) {
            // joinToString uses its default separator, so ids 3, 1 and 2 become "3, 1, 2".
            val sortString = myChannels.joinToString { "${it.id}" }
            LogUtils.i("channel_sort dismiss  $sortString  mMyChannels：$myChannels")
            if (activity is PersonalGrowthActivity) {
                val growthActivity = activity as PersonalGrowthActivity
                growthActivity.setChannelData(sortString)
            }
        }
        // super.dismiss runs even when the host is not a PersonalGrowthActivity.
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Routes cancels such as a back press or an outside tap through dismiss, so the edited
        // order is still reported.
        super.onCancel(dialog)
        dismiss()
    }

    override fun prepareView() {
        super.prepareView()
        arguments?.run {
            // A missing or null list becomes empty and a missing tab name becomes an empty string;
            // both must be set before setupChannelView reads them.
            sortBeans = (getSerializable("channel_key_list") as ArrayList<ChannelSortBean>?) ?: arrayListOf()
            selectTab = getString("channel_key_select","")
        }
        setupChannelView()
        binding.icon.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the window from resizing when the soft keyboard appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The dialog must contain the design_bottom_sheet view; if it does not, the !! below
        // throws.
        val bottomSheet =
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(
            bottomSheet!!
        )
        // A peek height of 3000 px means that, on screens shorter than that, the collapsed sheet
        // already shows its full height.
        behavior.setPeekHeight(3000)
    }
}
