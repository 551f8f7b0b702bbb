/*
 * Feeds the course main screen's RecyclerView from a list of CourseIndex entries, where each
 * entry's itemType selects one of five row kinds: OEM course card (1), group filter header (2),
 * recommended course (3), empty or login header (4) and purchased class (anything else).
 * onCreateViewHolder and onBindViewHolder share this type mapping, so binding can cast the holder
 * and the entry's ob payload to matching types; a payload of the wrong type makes the bind return
 * without drawing. filterNum, oemNum and selectGroupBean are set from outside and read only while
 * binding, so they take effect on the next bind of a row. The two lambdas hand header taps back to
 * the caller.
 */
package com.meltetec.study.ui.fragment.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.CardInfoBinding
import com.meltetec.study.binding.ItemCardBinding
import com.meltetec.study.binding.ItemProfileBinding
import com.meltetec.study.binding.RoundedCardBinding
import com.meltetec.study.binding.VideoCardBinding
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.course.CourseClassEntity
import com.meltetec.study.entity.course.CourseIndex
import com.meltetec.study.entity.course.CourseOemBean
import com.meltetec.study.entity.course.CourseRecommendBean
import com.meltetec.study.entity.course.CourseSelectGroupBean
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.course.CourseDetailsActivity
import com.meltetec.study.ui.user.LoginActivity
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

/**
 * The list is held as given, not copied, so the caller must notify the adapter after changing it.
 * groupFilter runs when the filter header is tapped, and changeRecommend runs each time the
 * header's refresh spin starts.
 */
class CourseMainAdapter(context: Context, list: List<CourseIndex>, val groupFilter: () -> Unit, val changeRecommend: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var courseIndexes: List<CourseIndex> = ArrayList()

    private var context: Context? = null

    /**
     * Read by FilterHolder: a value above 1 (e.g. 2) shows the down arrow after the title, while 0
     * or 1 clears it.
     */
    private var filterNum:Int=0

    /**
     * Rows are compared against it as if the OEM rows occupy positions 0 to oemNum-1; with 0 no
     * OEM divider is shown.
     */
    private var oemNum:Int=0

    /**
     * When null, the filter row skips binding, and the empty header shows the "no courses bought"
     * message instead of the "group has no courses" one.
     */
    private var selectGroupBean: CourseSelectGroupBean?=null

    init {
        this.context = context
        courseIndexes = list
    }

    fun setFilterNum(filterNum: Int) {
        this.filterNum = filterNum
    }

    fun setOemNumSize(oemNum: Int) {
        this.oemNum = oemNum
    }

    fun setSelectGroupBean(selectGroupBean: CourseSelectGroupBean?) {
        this.selectGroupBean = selectGroupBean
    }


    override fun getItemCount(): Int {
        return courseIndexes.size
    }

    override fun getItemViewType(position: Int): Int {
        return courseIndexes[position].itemType
    }

    /**
     * Each `?: return` leaves a recycled view showing whatever it last held when the payload has
     * an unexpected type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            3 -> {
                (holder as RecommendViewHolder).setData(courseIndexes[position].ob as? CourseRecommendBean ?: return)
            }
            4 -> {
                (holder as TopNoDataViewHolder).setData()
            }
            1 -> {
                (holder as OemViewHolder).initData(courseIndexes[position].ob as? CourseOemBean ?: return)
            }
            // This row ignores its own entry's payload and binds the adapter-wide selectGroupBean
            // instead.
            2 -> {
                (holder as FilterHolder).initData(selectGroupBean?:return)
            }
            else -> {
                (holder as ClassViewHolder).initData(courseIndexes[position].ob as? CourseClassEntity ?: return)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1: OEM course, 2: group filter, 3: recommended course, 4: empty header, otherwise: purchased class
        return when (viewType) {
            3 -> {
                val itemBinding = CardInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RecommendViewHolder(itemBinding)
            }
            4 -> {
                val itemBinding = ItemProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TopNoDataViewHolder(itemBinding)
            }
            1 -> {
                val itemBinding = ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                OemViewHolder(itemBinding)
            }
            2 ->{
                val binding = RoundedCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FilterHolder(binding)
            }
            else -> {
                val itemBinding = VideoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ClassViewHolder(itemBinding)
            }
        }
    }


    inner class FilterHolder(var binding: RoundedCardBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Bounds are set because setCompoundDrawables draws nothing for a drawable without bounds.
         * The drawable is built once per holder and needs context to be non-null.
         */
        private val arrowDrawable: Drawable? = ContextCompat.getDrawable(context!!, R.drawable.arrows_down)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        init {
            binding.contentLayout.clickWithTrigger {
                groupFilter.invoke()
            }
        }

        fun initData(entity: CourseSelectGroupBean) {
            if (filterNum>1){
                binding.titleText.setCompoundDrawables(null,null,arrowDrawable,null)
            }else{
                binding.titleText.setCompoundDrawables(null,null,null,null)
            }
            binding.titleText.text = entity.groupName
            GlideImageLoader.getInstance()
                .loadImage(context, entity.logo, binding.coverImage, R.drawable.default_head_image)

            // endTime is in seconds and is scaled to milliseconds. For example, a surplusDays of
            // 10 shows the badge with "10 days left", 0 or less appends the expired note, and
            // anything over 30 hides the badge.
            val surplusDays=DateUtils.daysBetween( System.currentTimeMillis(),entity.endTime*1000L)
            if (surplusDays<=30) {
                binding.badgeLayout.visible()
                val sb= StringBuilder()
                sb.apply {
                    append("有效期至${DateUtils.getYYMMDD(entity.endTime * 1000L)}")
                    append("${if (surplusDays<=0) "（已过期）" else "（剩余${surplusDays}天）"}")
                    // Role 2 is told to add members or buy more courses to extend; any other role
                    // is told to ask the group admin to renew.
                    append(if (entity.role == 2) "，可添加成员或增购课程来延长" else "，可联系小组管理员续费来延长")
                }
                binding.descriptionText.text = sb.toString()
            }else{
                binding.badgeLayout.gone()
            }

        }

    }


    private inner class OemViewHolder(var binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root) {

        init {


            DisplayUtils.expendTouchArea(binding.timeText, 20)
            // The listener is set once, and it reads the bean from the view tag that initData
            // sets. It therefore always acts on the row currently bound, and it opens the URL only
            // while days remain.
            binding.timeText.setOnClickListener { view ->
                val o = view.tag
                if (o is CourseOemBean) {
                    if (hasRemainingDays(o)) {
                        BrowserActivity.startBrowser(o.url,context)
                    }

                }
            }
        }

        /**
         * A lastDay of 0 or below counts as expired.
         */
        private fun hasRemainingDays(oemBean: CourseOemBean): Boolean {
            val day: Long
            day = oemBean.lastDay.toLong()
            return day > 0
        }

        fun initData(oemBean: CourseOemBean) {
            GlideImageLoader.getInstance()
                    .loadImage(context, oemBean.img, binding.badge)
            binding.timeText.tag = oemBean
            binding.nameText.text = oemBean.title

            if (hasRemainingDays(oemBean)) {
                val text = "有效期至" + oemBean.expiryDateStr + " (剩余"
                // The text reads "valid until <date> (remaining", followed by lastDay in orange
                // and then "days)".
                binding.countText.text = TextFormatter.centerColorSpannable(text, oemBean.lastDay.toString(), "天)", context!!.getColor(R.color.color_FF8D1A))
                binding.timeText.text = "立即学习"
                binding.timeText.visible()
            } else {
                val text = "有效期至" + oemBean.expiryDateStr + " ("
                binding.countText.text = TextFormatter.centerColorSpannable(text, "已过期", ")", context!!.getColor(R.color.color_FF8D1A))
                binding.timeText.gone()
            }

            // Both dividers are hidden first because holders are recycled; only the positions
            // checked below turn them back on.
            binding.bottomDivider.gone()
            binding.divider.gone()


            // With oemNum 3, position 2 gets divider and position 0 gets bottomDivider; with
            // oemNum 1, position 0 gets both.
            if (oemNum>0){
                if (bindingAdapterPosition==oemNum-1){
                    binding.divider.visible()
                }

                if (bindingAdapterPosition==0){
                    binding.bottomDivider.visible()
                }
            }
        }
    }


    private inner class ClassViewHolder(var binding: VideoCardBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The item is looked up by its position at click time, not captured at bind. The
            // NO_POSITION guard skips clicks on rows being removed or not yet laid out.
            binding.root.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val courseIndex = courseIndexes[bindingAdapterPosition].ob
                if (courseIndex !is CourseClassEntity) {
                    return@setOnClickListener
                }
                context?.let { CourseDetailsActivity.launchActivity(it, courseIndex.classid) }
            }
        }


        @SuppressLint("SetTextI18n")
        fun initData(entity: CourseClassEntity) {
            binding.titleText.text = entity.className ?: ""
            binding.subtitleText.text = "已学 ${entity.studyCount}/${entity.coursesCount} 课时"
            // TextUtils.isEmpty treats null as empty, so both null and "" show "not started".
            binding.timeText.text = if (TextUtils.isEmpty(entity.studyCourseName)) {
                "未开始"
            } else {
                entity.studyCourseName ?: "未开始"
            }
            GlideImageLoader.getInstance().loadImage(context, entity.productImg, binding.badge)
        }


    }


    private inner class RecommendViewHolder(itemBinding: CardInfoBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        var itemBinding: CardInfoBinding = itemBinding

        init {
            // A tap on the title opens course details with classId, courseId and 0. A tap
            // elsewhere on the card opens the bean's url in the browser, because the title
            // consumes its own clicks.
            itemBinding.titleText.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val courseIndex = courseIndexes[bindingAdapterPosition].ob
                if (courseIndex !is CourseRecommendBean) {
                    return@setOnClickListener
                }

                CourseDetailsActivity.launchActivity(context!!, courseIndex.classId, courseIndex.courseId, 0)
            }

            itemBinding.root.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val courseIndex = courseIndexes[bindingAdapterPosition].ob
                if (courseIndex !is CourseRecommendBean) {
                    return@setOnClickListener
                }
                BrowserActivity.startBrowser(courseIndex.url,context!!)
            }
        }


        @SuppressLint("SetTextI18n")
        fun setData(recommendBean: CourseRecommendBean?) {
            if (recommendBean != null) {
                GlideImageLoader.getInstance().loadImage(
                    context, recommendBean.img,
                    itemBinding.cover
                )
                itemBinding.countText.text = recommendBean.name
                itemBinding.priceText.text = recommendBean.videoNum.toString() + "  节课时"
                itemBinding.subtitleText.text = recommendBean.payNum.toString() + "  人已购买"
            }
        }

    }

    inner class TopNoDataViewHolder(itemBinding: ItemProfileBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        var itemBinding: ItemProfileBinding = itemBinding

        init {
            // The label is set once at creation because it does not depend on the bound data.
            itemBinding.nameText.text = context!!.getString(R.string.text_learning)
            // Tapping the icon or timeText both spin the icon and ask the caller for a new
            // recommendation batch.
            itemBinding.iconImage.clickWithTrigger { startRotation(this.itemBinding.iconImage) }

            itemBinding.timeText.clickWithTrigger {
                startRotation(this.itemBinding.iconImage)
            }

            // When logged in, a ChangeTabEvent switches to the shopping mall tab; otherwise the
            // login screen opens.
            this.itemBinding.titleView.setOnClickListener {
                if (UserInfo.isLogin()) {//商品页
                    EventBusHelper.sendEvent(ChangeTabEvent("tab_two", "tab_shopping_mall"))
                } else {
                    LoginActivity.startActivity(context)
                }
            }
        }


        /**
         * Created lazily on the first startRotation and tied to the view passed then; later calls
         * reuse it.
         */
        private var rotationAnimator: ObjectAnimator? = null
        /**
         * end() jumps the rotation to its final 360 degrees, which looks the same as 0, so the
         * icon stops upright.
         */
        private fun cancelAnimation() {
            if (rotationAnimator != null) {
                rotationAnimator!!.end()
            }
        }
        /**
         * 1000 ms with 100 repeats spins for about 101 seconds unless setData ends it first.
         * Calling start again restarts the spin, and changeRecommend runs on every call, so each
         * tap triggers a refresh.
         */
        fun startRotation(view: ImageView) {
            if (rotationAnimator == null) rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
            if (rotationAnimator != null) {
                rotationAnimator!!.duration = 1000L
                rotationAnimator!!.repeatCount = 100
                rotationAnimator!!.start()
                changeRecommend.invoke()

            }
        }


        /**
         * Runs on every bind, so arriving data stops the spin started by a refresh tap. The
         * message depends on login state and, when logged in, on whether a group is selected.
         */
        fun setData() {
            cancelAnimation()//取消动画
            if (UserInfo.isLogin()) {
                if (selectGroupBean==null){
                    itemBinding.btnText.text = "你还没有购买课程哦~"
                }else{
                    itemBinding.btnText.text = "当前学习小组暂无课程哦~"
                }
                itemBinding.titleView.text = "去购课"
                itemBinding.btnText.visible()
                itemBinding.avatarImage.gone()
                itemBinding.countText.gone()
                itemBinding.dividerView.visible()
            } else {
                itemBinding.countText.text = "登录后才可以查看拥有的课程哦"
                itemBinding.titleView.text = "立即登录"
                itemBinding.countText.visible()
                itemBinding.avatarImage.visible()
                itemBinding.btnText.gone()

                itemBinding.dividerView.invalidate()
            }

        }
    }


}
