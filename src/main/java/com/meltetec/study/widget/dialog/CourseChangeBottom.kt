/*
 * A bottom sheet that lists course groups and reports which one the user picks. The caller sets
 * the list and the listener before showing it, because onViewCreated reads groupList only once,
 * when it fills the adapter. Tapping a row passes its position to the listener and then closes the
 * sheet. onCreateDialog sizes the dialog to three quarters of the screen height, while the list
 * root is set to half the screen height. onStart applies the window animation style after a delay,
 * and onStop removes it.
 */
package com.meltetec.study.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.binding.EmptyListBinding
import com.meltetec.study.entity.course.CourseSelectGroupBean

class CourseChangeBottom : BottomSheetDialogFragment() {

    private lateinit var binding: EmptyListBinding

    private var adapter: CourseGroupAdapter? = null

    /**
     * Runs on the main looper so the delayed runnable can touch the dialog window.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private var itemListener: OnItemClickListener? = null
    /**
     * Read only in onViewCreated; calling setGroupList after that does not refresh the adapter.
     */
    private var groupList: MutableList<CourseSelectGroupBean>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the default dialog is used. Otherwise the height argument is three
        // quarters of the screen, for example 1500 on a 2000 px screen.
        if (context != null) {
            return FixedHeightBottomSheetDialog(
                requireContext(),
                theme,
                DisplayUtils.getScreenHeigth(context) * 3 / 4
            )
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmptyListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        (dialog as? BottomSheetDialog)
            ?.delegate
            ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundColor(
                ContextCompat.getColor(requireContext(), android.R.color.transparent)
            )

        if (dialog?.window != null) {
            //动画
            handler.postDelayed({
                dialog?.window?.setWindowAnimations(R.style.MyTranslucentStatusDialogFragmentAnim)
            }, 500)
        }
    }

    override fun onStop() {
        super.onStop()
        //去动画
        dialog?.window?.apply {
            setWindowAnimations(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.apply {
            // Half the screen height, for example 1000 px on a 2000 px screen, inside a dialog
            // sized at 1500.
            layoutParams.height = DisplayUtils.getScreenHeigth(this@CourseChangeBottom.context) / 2
        }

        val manager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = manager

        val itemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        val colorDecoration =
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.color_E7E7E7))
        // The divider drawable spans the full screen width and is 1 dp tall.
        colorDecoration.setBounds(
            0,
            0,
            DisplayUtils.getScreenWidth(context),
            DisplayUtils.dp2px(context, 1f)
        )
        itemDecoration.setDrawable(colorDecoration)
        binding.recyclerView.addItemDecoration(itemDecoration)

        adapter = CourseGroupAdapter()
        binding.recyclerView.adapter = adapter

        adapter?.setNewData(groupList)

        // The listener runs before dismiss, and the position indexes the list given to
        // setGroupList.
        adapter?.setOnItemClickListener { _, _, position ->
            itemListener?.onItemClick(position)
            dismiss()
        }

        binding.iconImage.setOnClickListener { dismiss() }
    }

    fun setGroupList(list: MutableList<CourseSelectGroupBean>?) {
        groupList = list
    }

    fun setItemCourseListener(listener: OnItemClickListener?) {
        itemListener = listener
    }

    private class CourseGroupAdapter :
        BaseQuickAdapter<CourseSelectGroupBean, BaseViewHolder>(R.layout.item_course_group) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, bean: CourseSelectGroupBean?) {
            // The selected mark appears only when isCurrent equals 1.
            helper.getView<ImageView>(R.id.iv_course_icon_selected).visibility =
                if (bean?.isCurrent == 1) View.VISIBLE else View.GONE
            if (!TextUtils.isEmpty(bean?.logo))
                GlideImageLoader.getInstance().loadImage(
                    mContext,
                    bean?.logo,
                    helper.getView<ImageView>(R.id.group_icon),
                    R.drawable.ic_group_icon_default
                )
            else
                helper.getView<ImageView>(R.id.group_icon).setImageResource(
                    R.drawable.ic_group_icon_default
                )
            if (!TextUtils.isEmpty(bean?.groupName))
                helper.getView<TextView>(R.id.tv_course_name).text = bean?.groupName
            else helper.getView<TextView>(R.id.tv_course_name).text = ""
            val effectView = helper.getView<TextView>(R.id.tv_course_effective_period)
            bean?.also {
                // A positive day count shows the end date with the remaining days in colour; zero
                // or negative shows the expired label. With an endTime 10 days ahead, "10" is the
                // coloured part.
                val daysBetween = DateUtils.daysBetween(System.currentTimeMillis(), it.endTime * 1000L)
                effectView.text = if (daysBetween > 0) TextFormatter.centerColorSpannable(
                    "有效期至: " + DateUtils.getYYMMDD(it.endTime * 1000L) + " (剩余",
                    daysBetween.toString(),
                    "天)",
                    ContextCompat.getColor(mContext, R.color.color_1966F9)
                ) else "有效期至: " + DateUtils.getYYMMDD(it.endTime * 1000L) + " (已过期)"
            }

        }
    }

    /**
     * Callers receive only the row index, which they map back to their own list.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
