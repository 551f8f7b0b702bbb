/*
 * A non-cancelable dialog that shows the first bulletin of a course announcement as HTML, along
 * with its date, title and class name. The caller passes the data through setCourseAnnouncement
 * before the view exists; onViewCreated then runs setupViews, which wires the clicks and renders
 * through updateViews. Tapping the footer fetches a newer bulletin, replaces the stored data and
 * renders again. Request subscriptions collect in mDisposable, and onDestroyView clears them
 * together with the RichText state, so no callback touches a destroyed binding.
 */
package com.meltetec.study.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.ActivityDetailBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.course.CourseAnnounData
import com.meltetec.study.ui.BrowserActivity
import com.meltetec.study.ui.course.CourseDetailsActivity
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.RichType
import com.lorsavan.support.util.DensityUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class CourseAnnouncementDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: ActivityDetailBinding

    /**
     * Holds each subscription from loadBulletin so pending requests can be dropped in
     * onDestroyView.
     */
    val mDisposable = CompositeDisposable()

    /**
     * When this is null, updateViews changes nothing and the layout's default content stays on
     * screen.
     */
    private var courseAnnouncement: CourseAnnounData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside taps do not close the dialog, so only the action text or the
        // subtitle tap can dismiss it.
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.CommonDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mDisposable.clear()

        RichText.clear(context)
    }

    override fun onStart() {
        val layoutParams = dialog?.window?.attributes
        layoutParams?.apply {
            // Sets the window to 90% of the screen width; on a 1080 px screen that is 972 px.
            width = (DisplayUtils.getScreenWidth(context) * 0.9).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    /**
     * The first render only happens from setupViews, so this must be called before the dialog's
     * view is created for the data to appear.
     */
    fun setCourseAnnouncement(bean: CourseAnnounData) {
        courseAnnouncement = bean
    }

    /**
     * Failures are ignored, which leaves the current bulletin on screen.
     */
    private fun loadBulletin() {
        ApiClient2.getNewBulletin(object :
            RequestListener<ResultBean<Any>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(msg: String) {
            }

            override fun onSuccess(bean: ResultBean<Any>?) {
                if (bean?.isResult!!) {
                    // The stored data is replaced even when the new list is empty; it is
                    // re-rendered only when the list has items, so the subtitle tap may then see
                    // data the screen does not show.
                    courseAnnouncement =
                        bean.getData(CourseAnnounData::class.java)
                    if (courseAnnouncement?.bulletinList != null
                        && courseAnnouncement?.bulletinList!!.isNotEmpty()
                    ) {
                        updateViews()
                    }
                }
            }
        })
    }

    private fun setupViews() {
        // The cache directory is set up before updateViews at the end of this method can call
        // renderContent.
        RichText.initCacheDir(context)
        binding.footerText.setOnClickListener {
            loadBulletin()
        }
        binding.actionText.setOnClickListener {
            dismiss()
        }
        binding.subtitleText.setOnClickListener {
            // Opens the course of the first bulletin by its classId. The dialog is dismissed
            // whenever data and context exist, even if the list is empty.
            if (courseAnnouncement != null && context != null) {
                if (courseAnnouncement!!.bulletinList != null && courseAnnouncement!!.bulletinList!!.isNotEmpty()) {
                    courseAnnouncement!!.bulletinList?.get(0)?.also {
                        CourseDetailsActivity.launchActivity(
                            requireContext(),
                            it.classId
                        )
                    }
                }
                dismiss()
            }
        }
        updateViews()
    }

    private fun updateViews() {
        courseAnnouncement?.also {
            // Only a hasMore of exactly 0 hides the footer and divider; nothing here makes them
            // visible again.
            if (it.hasMore == 0) {
                binding.footerText.visibility = View.GONE
                binding.dividerView.visibility = View.GONE
            }
        }
        if (courseAnnouncement != null && courseAnnouncement?.bulletinList != null
            && courseAnnouncement?.bulletinList!!.isNotEmpty()
        ) {
            // Only the first bulletin is displayed, whatever the size of the list.
            courseAnnouncement?.bulletinList!![0]?.also { courseBulletin ->
                courseBulletin.text?.also {
                    renderContent(it)
                }
                // endTime is multiplied by 1000 before it is formatted, and the result follows the
                // fixed label.
                binding.dateText.text = "发布时间: " + DateUtils.getYYMMDD(courseBulletin.endTime * 1000L)
                if (!TextUtils.isEmpty(courseBulletin.title)) {
                    binding.contentText.visibility = View.VISIBLE
                    binding.contentText.text = courseBulletin.title
                } else binding.contentText.visibility = View.GONE
                if (!TextUtils.isEmpty(courseBulletin.className)) {
                    // The class name is appended in the accent colour after the label; with no
                    // name, only the label is shown.
                    binding.subtitleText.text =
                        courseBulletin.className?.let {
                            TextFormatter.endColorSpannable(
                                "课程名称: ",
                                it,
                                resources.getColor(R.color.color_365BCF)
                            )
                        }
                } else binding.subtitleText.text = "课程名称: "
            }
        }
    }

    private fun renderContent(content: String) {
        val screenHeigth = DisplayUtils.getScreenHeigth(context)
        // The measured height of the content at a 14 dp text size decides the scroll area's height
        // below.
        val desHeight: Int = TextFormatter.getCourseAnnounFontHeight(
            context,
            DensityUtils.dip2px(context, 14f),
            content
        )
        // With a 2000 px screen the bounds are 1000 and 500: a measured 1200 becomes 1000, 300
        // becomes 500, and 700 keeps wrap_content.
        val maxHeight = (screenHeigth.toFloat() / 2f).toInt()
        val minHeight = (screenHeigth.toFloat() / 4f).toInt()
        // Keep the content area between a quarter and half of the screen height
        if(desHeight > maxHeight){
            binding.scrollView.layoutParams.height = maxHeight
        }else if(desHeight < minHeight){
            binding.scrollView.layoutParams.height = minHeight
        }else{
            binding.scrollView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Parses the content as HTML, binds it with this dialog as its tag, and sends link taps to
        // BrowserActivity; returning true marks the tap as handled.
        RichText.from(content)
            .type(RichType.html)
            .urlClick {
                BrowserActivity.startBrowser(it, context)
                true
            }.bind(this)
            .into(binding.titleText)
    }
}
