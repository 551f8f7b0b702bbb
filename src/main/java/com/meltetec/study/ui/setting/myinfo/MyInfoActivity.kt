/*
 * Shows the signed-in user's profile page. Each time the page resumes, loadMyInfo fetches the
 * profile through ApiClient2, and bindInfo spreads the returned MyInfoBean across the bound views,
 * hiding rows whose values are empty. Tapping the avatar opens a bottom dialog whose camera and
 * gallery choices both report back through photoLauncher. Its callback passes each compressed
 * image path to uploadAvatar, which posts the file through ApiClient and shows the returned url.
 * photoLauncher is registered in initView and unregistered in onDestroy, and a failed load offers
 * a retry button that calls loadMyInfo again.
 */
package com.meltetec.study.ui.setting.myinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.api.ResultCallback
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.DetailPageBinding
import com.meltetec.study.entity.Result
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.UserInfo
import com.meltetec.study.entity.user.MyInfoBean
import com.meltetec.study.ui.share.ShareDialog
import com.meltetec.study.util.ListJoiner
import com.lorsavan.support.util.NetworkUtils
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.MLoadingView
import com.meltetec.study.widget.dialog.BottomCancelDialog
import com.luck.picture.lib.PictureSelector

import io.reactivex.rxjava3.disposables.Disposable

import java.io.File

/**
 * 个人资料
 */
class MyInfoActivity : BaseBindingActivity<DetailPageBinding>(DetailPageBinding::inflate) {

    /**
     * Stays null until initView assigns it, and PhotoPicker receives whatever value it holds when
     * a chooser button is tapped.
     */
    private var photoLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * 头像地址
     */
    private var avatarUrl = ""

    /**
     * Passed only to the gallery pick. The launcher callback handles every result the same way and
     * never checks this code.
     */
    private val photoRequestCode = 1

    /**
     * Returns the server's success flag. On failure it shows the server message as a toast, unless
     * that message is empty or exactly "ok".
     */
    private fun handleResult(bean: Result<*>, vararg isTip: Boolean): Boolean {
        if (!bean.isResult
            && !DisplayUtils.isEmpty(bean.msg)
            && "ok" != bean.msg
        ) {
            ToastHelper.showText(bean.msg)
        }
        return bean.isResult
    }

    /**
     * Records url in avatarUrl before loading, so avatarUrl always matches the last url requested
     * here, even an empty one. The image view's current drawable and icon_avatar are passed along
     * with the url.
     */
    private fun loadAvatar(url: String) {
        avatarUrl = url
        GlideImageLoader.getInstance().loadImage(
            this,
            url,
            binding.avatarImage,
            binding.avatarImage.drawable,
            R.drawable.icon_avatar
        )
    }

    private fun showCertificates(value: String?) {
        fillTagViews(value, binding.tagFlow)
    }

    /**
     * Blue text marks the checking state and grey marks the other state. A null value clears the
     * text rather than leaving the previous load's text in place.
     */
    private fun showIntegrity(isCheck: Boolean, value: String?) {
        if (isCheck) {
            binding.textTwentyFirst.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.blue_600_3182DF
                )
            )
        } else {
            binding.textTwentyFirst.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.grey_500_888842
                )
            )
        }
        binding.textTwentyFirst.text = value ?: ""
    }

    /**
     * When levelView is given, visibility is toggled on that row instead of on the text view. An
     * empty value therefore hides the whole row, while the text view keeps its old text out of
     * sight.
     */
    private fun setTextOrHide(value: String?, view: TextView, levelView: View? = null) {
        if (!DisplayUtils.isEmpty(value)) {
            view.text = value
            if (levelView == null) {
                view.visible()
            } else {
                levelView.visible()
            }
        } else {
            if (levelView == null) {
                view.gone()
            } else {
                levelView.gone()
            }
        }
    }

    /**
     * Splits text on "/" and inflates one tag per piece, so "A/B" gives two tags. The group is
     * emptied first, so repeated loads from onResume do not pile up duplicate tags.
     */
    private fun fillTagViews(text: String?, group: ViewGroup) {
        if (!TextUtils.isEmpty(text)) {
            group.visible()
            group.removeAllViews()
            val array = text?.split("/")
            array?.forEach {
                val inflate = LayoutInflater.from(this).inflate(
                    R.layout.flow_item_user_info,
                    group, false
                )
                inflate.findViewById<TextView>(R.id.text_flow_item).text = it
                group.addView(inflate)
            }
        } else {
            // Null or empty text hides the whole group, and its old tags are left in place.
            group.gone()
        }
    }

    private fun showModules(text: String?) {
        fillTagViews(text, binding.flowSecond)
    }

    /**
     * Only the two exact gender strings pick an icon. Any other value, including null, hides the
     * icon.
     */
    private fun showGender(gender: String?) {
        if (gender == "男") {
            binding.imageSecond.visible()
            binding.imageSecond.setImageResource(R.mipmap.ic_boy)
        } else if (gender == "女") {
            binding.imageSecond.visible()
            binding.imageSecond.setImageResource(R.mipmap.ic_girl)
        } else {
            binding.imageSecond.gone()
        }
    }

    /**
     * -1 is shown as under one year, and a positive value shows the year count, so 3 gives "毕业3年".
     * Zero or any other negative value gives an empty label, which hides textFourth.
     */
    private fun showGraduateYear(bean: MyInfoBean) {
        val label = when {
            bean.graduateyear == -1 -> "毕业小于一年"
            bean.graduateyear > 0 -> "毕业" + bean.graduateyear + "年"
            else -> ""
        }
        setTextOrHide(label, binding.textFourth)
    }

    /**
     * Joins up to three parts with " · ": district, work years, and company scale. For example,
     * district "X", workyear 2 and a null scale give "X · 2年经验". A workyear of 0 adds no part.
     */
    private fun showIndustryInfo(bean: MyInfoBean) {
        val stringList = arrayListOf<String>()
        if (!TextFormatter.isEmpty(bean.district)) {
            stringList.add(bean.district!!)
        }
        if (bean.workyear == -1) {
            stringList.add("小于一年")
        } else if (bean.workyear > 0) {
            stringList.add("${bean.workyear}年经验")
        }
        if (!TextFormatter.isEmpty(bean.companyScale)) {
            stringList.add(bean.companyScale!!)
        }
        if (stringList.size > 0) {
            val content = ListJoiner.getStringSpliceData(stringList, " · ")
            setTextOrHide(content, binding.textEighth)
        } else {
            // With no parts, an empty string is passed so that textEighth is hidden.
            setTextOrHide("", binding.textEighth)
        }
    }

    private fun setNickname(value: String) {
        binding.textNineteenth.text = value
    }


    private fun setIntegrity(value: String) {
        binding.textTwentieth.text = value
    }

    /**
     * Joins whichever of major and degree are non-empty with "/". When both are empty,
     * degreeTextView is hidden.
     */
    private fun showMajorDegree(
        major: String,
        degree: String,
        degreeTextView: TextView,
    ) {
        val stringList = arrayListOf<String>()
        if (!TextFormatter.isEmpty(major)) {
            stringList.add(major)
        }
        if (!TextFormatter.isEmpty(degree)) {
            stringList.add(degree)
        }
        if (stringList.size > 0) {
            val content = ListJoiner.getStringSpliceData(stringList, "/")
            setTextOrHide(content, degreeTextView)
        } else {
            setTextOrHide("", degreeTextView)
        }
    }


    /**
     * Runs on every successful load. Each target view is either rewritten or hidden, so values
     * from an earlier load do not stay visible under new data.
     */
    private fun bindInfo(bean: MyInfoBean) {
        showIntegrity(bean.isChecking, bean.integrityStr)
        setIntegrity(bean.integrity ?: "")
        loadAvatar(bean.avatar ?: "")
        setNickname(bean.nickname ?: "")
        showGender(bean.gender)
        // An empty position falls back to a prompt sentence, so textFourteenth is always shown.
        val position = if (!DisplayUtils.isEmpty(bean.position)) {
            bean.position
        } else {
            "一句话介绍自己的独特之处"
        }
        setTextOrHide(position, binding.textFourteenth)
        // These three calls pass their row layouts, so an empty value hides the label together
        // with the text.
        setTextOrHide(bean.hometown, binding.textThirteenth, binding.linearThird)
        setTextOrHide(bean.birthday, binding.textTenth, binding.linearFirst)
        setTextOrHide(bean.field, binding.textTwelfth, binding.linearSecond)
        setTextOrHide(bean.description, binding.textEleventh)
        showModules(bean.module ?: "")
        setTextOrHide(bean.company, binding.textSeventh)
        setTextOrHide(bean.companyType, binding.textNinth)
        showIndustryInfo(bean)
        showCertificates(bean.certificate)
        setTextOrHide(bean.college, binding.textSixth)
        showMajorDegree(
            bean.major ?: "",
            bean.degree ?: "",
            binding.textFifth
        )
        showGraduateYear(bean)
    }

    /**
     * Both buttons hand the same photoLauncher to PhotoPicker, so camera and gallery results end
     * up in the same callback.
     */
    private fun showAvatarChooser() {
        val dialog = BottomCancelDialog()
        dialog.setConfirmBtn2("拍照上传") {
            PhotoPicker.onCameraMethod(this, photoLauncher, true)
        }
        dialog.setConfirmBtn1("从相册中选择") {
            PhotoPicker.onAvatarPhoto(
                this,
                photoLauncher,
                photoRequestCode,
                1,
                true,
                true,
                false
            )
        }
        dialog.show(supportFragmentManager, "avatar")
    }

    /**
     * Shows a loading indicator, then uploads the file at the given path.
     */
    private fun uploadAvatar(file: String) {
        createLoading("上传图片中...")
        val f = File(file)
        ApiClient.getInstance().uploadAvatar(f, object : ResultCallback() {
            override fun onSuccess(result: Result<*>) {
                // Once the activity is finishing, the callback touches no views and skips the
                // dismiss.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // The avatar changes only when the server reports success and returns a non-empty
                // url.
                if (handleResult(result)) {
                    val url = result.getDataStr("url")
                    if (!TextUtils.isEmpty(url)) {
                        loadAvatar(url)
                    }
                    // The local file is deleted only after a successful result, even if the url
                    // was empty. After a failed result the file stays on disk.
                    if (f.exists()) {
                        f.delete()
                    }
                }
            }
        })
    }


    /**
     * 打开相机或者相册
     */
    private fun createPhotoLauncher(): ActivityResultLauncher<Intent> {
        // The Activity Result API requires registration before the activity is started. This
        // method is therefore called from initView rather than when a picker opens.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result?.resultCode
            // A cancelled or failed pick returns with nothing done.
            if (resultCode == Activity.RESULT_OK) {
                val medias = PictureSelector.obtainMultipleResult(result.data)
                if (medias == null || medias.isEmpty()) {
                    return@registerForActivityResult
                }
                for (media in medias) {
                    if (media == null) {
                        continue
                    }
                    // Items without a compressed path are skipped. Each remaining item starts its
                    // own upload, so with several items the avatar shows the url from the last
                    // successful response.
                    val path = media.compressPath ?: continue
                    uploadAvatar(path)
                }
            }
        }
    }

    private fun loadMyInfo() {
        ApiClient2
            .getMyInfo(object : RequestListener<ResultBean<MyInfoBean>>() {
                override fun onDisposable(d: Disposable) {
                    // The request's disposable is stored in mDisposable together with the others
                    // held there.
                    mDisposable.add(d)
                }

                override fun onSuccess(bean: ResultBean<MyInfoBean>?) {
                    // The loading view is marked done before isResult is checked. A false result
                    // then switches it to the failure state through showLoadFailure.
                    binding.loadingView.loadingSucced()
                    if (bean!!.isResult) {
                        // A successful result with null data leaves the previous content
                        // untouched.
                        bean.data?.let {
                            bindInfo(it)
                        }
                    } else {
                        showLoadFailure()
                    }
                }

                // A request failure shows the failure state and also toasts the message.
                override fun onFailure(msg: String?) {
                    showLoadFailure()
                    ToastHelper.showText(msg)
                }
            })
    }

    private fun showLoadFailure() {
        // When no user is logged in, the loading view is left in its current state.
        if (!UserInfo.isLogin()) {
            return
        }
        val loadingView = binding.loadingView
        // With no network connection, a custom tip and button label are set. Otherwise the loading
        // view's default failure state is used.
        if (!NetworkUtils.isNetworkConnected(this)) {
            loadingView.setTipsLabel("网络不给力")
            loadingView.setTipsBtnLabel("重新加载")
            loadingView.loadingFailure()
        } else {
            loadingView.defaultLoadingFailure()
        }
        // The retry listener is set again on each failure, and pressing it repeats the whole
        // fetch.
        loadingView.setBtnListener(object : MLoadingView.OnTipsBtnClickListener {
            override fun onClick() {
                loadMyInfo()
            }
        })
    }

    override fun initData() {
        super.initData()
        // Only puts the view into the loading state. The request itself starts in onResume.
        binding.loadingView.loading()
    }

    override fun initView() {
        super.initView()
        photoLauncher = createPhotoLauncher()
        binding.titleBar.setTitle("个人资料")
        // Sharing does nothing when there is no stored user or uid.
        binding.titleBar.setRightButton(R.mipmap.icon_share_102a5c) {
            UserInfo.getUserInfo()?.uid?.let {
                ShareDialog.showDialog(
                    it.toString(),
                    "1",
                    supportFragmentManager
                )
            }
        }
        binding.avatarImage.setOnClickListener {
            showAvatarChooser()
        }
        binding.imageFirst.setOnClickListener {
            showAvatarChooser()
        }
        // The three editor pages return through onResume, which reloads the profile so edits
        // appear.
        binding.textTertiary.setOnClickListener {
            EditInfoActivity.launchActivity(this)
        }
        binding.textSecondary.setOnClickListener {
            EditIndustryActivity.launchActivity(this)
        }
        binding.textPrimary.setOnClickListener {
            EditEducateActivity.launchActivity(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registration made in initView.
        photoLauncher?.unregister()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, which covers the first display and returns from the editor
        // pages and the photo picker.
        loadMyInfo()
    }

    companion object Launcher {
        /**
         * 打开
         */
        fun launchActivity(context: Context?) {
            // Starts the page with no extras, since the page fetches all its data itself.
            val intent = Intent(context, MyInfoActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
