/*
 * A bottom sheet that lists course classes, marks the row at selectedPosition with a check icon
 * and a highlight color, and reports the tapped row index to the listener before it closes. The
 * init block copies the given list into courseList while the object is built. onViewCreated then
 * sizes the sheet from measured heights and hands that list to the adapter. onStart clears the
 * background of the sheet container so that only the inflated layout's own background shows.
 */
package com.meltetec.study.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltetec.study.R
import com.meltetec.study.entity.course.MakeQaBean.MakeQaClass
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * Each row's adapter position is compared with selectedPosition, so -1, which the no-argument
 * constructor passes, marks no row. A null list gives an empty sheet, and with a null listener a
 * tap only closes the sheet.
 */
class ChangeCourseBottom(
    // 当前选中项（即是否选中某个item）
    private val selectedPosition: Int,
    list: MutableList<MakeQaClass>?,
    private val changeListener: CourseChangeListener?
) : BottomSheetDialogFragment() {
    // No-argument constructor used by the system when it recreates the fragment
    constructor() : this(-1, null, null)

    // 选择科目的自定义bottomSheetDialog
    private lateinit var rootView: LinearLayout
    // 顶部栏
    private lateinit var topBarLayout: ConstraintLayout
    private lateinit var closeIv: ImageView
    // 科目列表
    private lateinit var itemRv: RecyclerView
    // 课程列表集合
    private val courseList = mutableListOf<MakeQaClass>()
    /**
     * This is an inner-class instance, so every row it binds reads selectedPosition from this
     * fragment.
     */
    private val courseAdapter = CourseItemAdapter()

    // 科目改变监听器
    interface CourseChangeListener {
        // The position comes from the adapter's item click, and with no header view it equals the
        // index in courseList.
        fun onChange(position: Int)
    }

    /**
     * This returns a BottomSheetDialog while the fragment has a context; otherwise it falls back
     * to the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context?.run {
            return BottomSheetDialog(requireContext())
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_course_change, container, false)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val sheet = bottomSheetDialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheet?.setBackgroundColor(context?.resources?.getColor(R.color.transparent)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeIv = view.findViewById(R.id.close_iv)
        itemRv = view.findViewById(R.id.item_rv)
        rootView = view.findViewById(R.id.change_root_view)
        topBarLayout = view.findViewById(R.id.top_bar_layout)

        // topBar高度
        topBarLayout.measure(0, 0)
        // The measure(0, 0) call above passes UNSPECIFIED specs, so measuredHeight is the bar's
        // natural height, and 5dp of spacing is added to it.
        val topBarHeight = topBarLayout.measuredHeight +
                DensityUtils.dip2px(context, 5f)
        // 课程高度
        val courseLayoutView =
            LayoutInflater.from(context)
                .inflate(R.layout.rv_item_course_bottom_dialog, null)
        courseLayoutView.measure(0, 0)
        // This assumes every row has the height of one sample row: a 48px row with 6 courses gives
        // 288px.
        val coursesHeight = courseLayoutView.measuredHeight * (courseList.size)
        val coursesBottomHeight = DensityUtils.dip2px(context, 20f)
        // The 20dp bottom part here matches the height of the empty footer added below.
        val finalHeight = topBarHeight + coursesHeight + coursesBottomHeight
        // 内容高度超过屏幕一半时取屏幕一半，小于屏幕一半时取屏幕0.3
        val screenHalf = DisplayUtils.getScreenHeigth(context) / 2
        val screenThree = DisplayUtils.getScreenHeigth(context) * 0.3
        val rootViewHeight: Int
        // On a 2000px screen, half is 1000 and 0.3 is 600. A finalHeight of 1200 gives 1000, while
        // 800 or 300 gives 600, and the list then scrolls or leaves space. Only an exact 1000
        // keeps finalHeight.
        if (finalHeight > screenHalf) {
            rootViewHeight = screenHalf
        } else if (finalHeight < screenHalf) {
            rootViewHeight = screenThree.toInt()
        } else {
            rootViewHeight = finalHeight
        }
        // Full width, with the height chosen above.
        val rootViewParam = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, rootViewHeight
        )
        rootView.layoutParams = rootViewParam
        // 初始化RecyclerView
        itemRv.layoutManager = LinearLayoutManager(context)
        itemRv.adapter = courseAdapter
        courseAdapter.setNewData(courseList)
        // A blank TextView footer, as tall as coursesBottomHeight, pads the end of the list.
        val footerView = TextView(context)
        // Adjust RecyclerView height
        footerView.height = coursesBottomHeight
        // Add empty footer
        courseAdapter.addFooterView(footerView)
        // 关闭按钮监听
        closeIv.setOnClickListener { onCloseClicked(it) }
        courseAdapter.setOnItemClickListener { adapter, view, position ->
            onCourseItemClicked(
                adapter, view, position
            )
        }
    }

    // 关闭按钮点击
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    // 课程列表点击
    private fun onCourseItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The listener is notified before the sheet is dismissed.
        changeListener?.onChange(position)
        dismiss()
    }

    /**
     * This block follows the courseList declaration, so the list already exists when it runs.
     * Copying the elements means later add or remove calls on the caller's list do not change this
     * sheet.
     */
    init {
        courseList.clear()
        if (null != list)
            courseList.addAll(list)
    }

    // 课程列表Adapter
    inner class CourseItemAdapter :
        BaseQuickAdapter<MakeQaClass, BaseViewHolder>(R.layout.rv_item_course_bottom_dialog) {

        /**
         * A null or empty className shows as empty text.
         */
        override fun convert(helper: BaseViewHolder, mqc: MakeQaClass?) {
            val checkImageView = helper.getView<ImageView>(R.id.chechImageView)
            val classNameTv = helper.getView<TextView>(R.id.classNameTv)
            if (!TextFormatter.isEmpty(mqc?.className)) {
                classNameTv.text = mqc?.className
            } else {
                classNameTv.text = ""
            }
            val textColor: Int

            // With selectedPosition 2, the third row shows the check and uses dominantHue. Every
            // other row passes through gone and uses textColorDeputy.
            if (selectedPosition == helper.adapterPosition) {
                visible(checkImageView)
                textColor = R.color.dominantHue
            } else {
                gone(checkImageView)
                textColor = R.color.textColorDeputy
            }
            classNameTv.setTextColor(ContextCompat.getColor(mContext, textColor))
        }
    }
}
