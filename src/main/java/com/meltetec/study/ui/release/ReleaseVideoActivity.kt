/*
 * Collects a video's title, description and categories, and then either publishes a new local
 * video or saves edits to an existing one. A new video goes through four server steps: a metadata
 * pre-check, a request for an upload signature, the upload through VideoPublisher, and a final
 * metadata submit that carries the returned video id. In edit mode the final submit is sent
 * straight away. Two text watchers shorten input to its length limit, replace sensitive words and
 * refresh the submit button. The shared fields (sortList, videoPath, videoSign, videoFileId, the
 * sensitive flags) drive both the button state and the request arguments.
 */
package com.meltetec.study.ui.release

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.EventBusHelper
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.appcore.AppManager
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ChatInputBinding
import com.meltetec.study.entity.PublishVideoBean
import com.meltetec.study.entity.ReleaseVideoSortBean
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.VideoInfoBean
import com.meltetec.study.entity.index.SensitiveWordsEntity
import com.meltetec.study.entity.msgevent.RefreshEditVideoEvent
import com.meltetec.study.entity.shortvideo.UploadSignature
import com.meltetec.study.publish.PublishListener
import com.meltetec.study.publish.PublishParams
import com.meltetec.study.publish.PublishResult
import com.meltetec.study.publish.VideoPublisher
import com.meltetec.study.ui.release.pager.TagSortAdapter
import com.meltetec.study.ui.shortvideo.VideoPreviewActivity
import com.meltetec.study.util.ListJoiner
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.TipsAlertDialog
import com.meltetec.study.widget.dialog.ProgressDialog
import io.reactivex.rxjava3.disposables.Disposable

/**
 * <p>
 * Description: 发布视频
 */
class ReleaseVideoActivity : BaseBindingActivity<ChatInputBinding>(ChatInputBinding::inflate) {

    /**
     * 伴生对象
     */
    companion object Starter {
        /**
         * Builds the launch intent; id defaults to -1, the same value as defaultVideoId, so
         * leaving it out opens the screen for a new release rather than an edit.
         */
        fun startActivity(
            ctx: Activity,
            path: String? = "",
            title: String? = "",
            describe: String? = "",
            sorts: List<String>? = null,
            id: Int = -1 //将要编辑的视频id
        ) {
            val intent = Intent(ctx, ReleaseVideoActivity::class.java)
            // These extra keys must match the ones read in initView; a mismatch would silently
            // fall back to the defaults there.
            intent.putExtra("release_video_id", id)
            intent.putExtra("release_video_path", path)
            intent.putExtra("release_video_title", title)
            intent.putExtra("release_video_describe", describe)
            if (sorts != null)
                // sorts is only put in when it is non-null, so initView's getSerializableExtra
                // returns null and the empty default sortList is kept.
                intent.putExtra("release_video_sorts", sorts as java.io.Serializable)
            ctx.startActivity(intent)
        }
    }

    // 适配器
    private var adapter: TagSortAdapter? = null

    // 默认空视频id
    private var defaultVideoId = -1

    //将要编辑的视频id
    private var editVideoId = defaultVideoId

    //视频标题
    private var videoTitle = ""

    //视频路径
    private var videoPath = ""

    //视频简介
    private var videoDescribe = ""

    //视频分类
    private var sortList: MutableList<ReleaseVideoSortBean> = ArrayList()

    //视频标题最大长度
    private val titleMaxLength = 16

    //视频简介最大长度
    private val describeMaxLength = 150

    //视频标题是否是敏感词
    private var titleSensitive = false

    //视频简介是否是敏感词
    private var describeSensitive = false

    //上传进度框
    private var progressDialog: ProgressDialog? = null

    //是否是编辑
    private var isEditMode = false

    /**
     * Server-side file id and signature of an existing video; fillFromVideoInfo sets them in edit
     * mode, and preview and updateSubmitState use them when there is no local videoPath.
     */
    private var videoFileId = ""
    private var videoSign = ""

    /**
     * 标题输入框变化监听
     */
    private val titleWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // Reads the field's current text rather than the editable argument; this string is
            // what gets shortened and then passed through sensitive-word replacement.
            var string = binding.editTitle.text.toString()
            // Runs before shortening, so the button state reflects whether the text is empty,
            // which shortening never changes.
            updateSubmitState()
            if (!TextUtils.isEmpty(string) && string.length > titleMaxLength) {
                // The listener is removed around setText because setText fires afterTextChanged
                // again, which would re-enter this method. Example: typing a 17th character cuts
                // the text to its first 16 characters and moves the cursor to position 16.
                binding.editTitle.removeTextChangedListener(this)
                string = string.substring(0, titleMaxLength)
                binding.editTitle.setText(string)
                binding.editTitle.setSelection(string.length)
                // The toast only shows while the field has focus, so text filled in from code
                // (fillFields, bindListeners) is shortened quietly.
                if (binding.editTitle.hasFocus()) {
                    ToastHelper.showText("标题限16字内~")
                }
                binding.editTitle.addTextChangedListener(this)
            }
            //敏感词处理
            val selectionEnd = binding.editTitle.selectionEnd
            // An empty word list turns off sensitive handling entirely, and the tip's visibility
            // stays as it was.
            val sensitiveWords = (application as MApplication).sensitiveWords
            if (sensitiveWords.isNotEmpty()) {
                val flag = TextFormatter.isSensitiveWords(editable.toString(), sensitiveWords)
                if (flag) {
                    binding.editTitle.removeTextChangedListener(this)
                    binding.editTitle.setText(
                        TextFormatter.sensitiveWords(
                            string,
                            (application as MApplication).sensitiveWords
                        )
                    )
                    // The replacement text may be shorter than before, so the old cursor end is
                    // restored only when it still fits; otherwise setSelection could be given an
                    // out-of-range position.
                    if (binding.editTitle.text.length >= selectionEnd) {
                        binding.editTitle.setSelection(selectionEnd)
                    }
                    binding.editTitle.addTextChangedListener(this)
                    // Marks the title as sensitive and keeps the description's current flag; the
                    // tip is hidden only once both flags are false.
                    setSensitiveState(true, describeSensitive)
                } else {
                    clearSensitiveState(false, describeSensitive)
                }
            }
        }
    }

    /**
     * 简介输入框变化监听
     */
    private val describeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            // Same flow as the title watcher but with a 150-character limit, and it works on the
            // non-null editable, so a null editable skips every step including updateSubmitState.
            editable?.let { ed ->
                updateSubmitState()
                var string = binding.editDescribe.text.toString()
                if (ed.length > describeMaxLength) {
                    binding.editDescribe.removeTextChangedListener(this)
                    // Example: pasting 160 characters keeps characters 0 to 149 and puts the
                    // cursor at 150.
                    string = ed.subSequence(0, describeMaxLength).toString()
                    binding.editDescribe.setText(string)
                    binding.editDescribe.setSelection(string.length)
                    if (binding.editDescribe.hasFocus()) {
                        ToastHelper.showText("简介限150字内~")
                    }
                    binding.editDescribe.addTextChangedListener(this)
                }
                //敏感词处理
                val selectionEnd = binding.editDescribe.selectionEnd
                val sensitiveWords = (application as MApplication).sensitiveWords
                if (sensitiveWords.isNotEmpty()) {
                    val flag = TextFormatter.isSensitiveWords(ed.toString(), sensitiveWords)
                    if (flag) {
                        binding.editDescribe.removeTextChangedListener(this)
                        binding.editDescribe.setText(
                            TextFormatter.sensitiveWords(
                                string,
                                (application as MApplication).sensitiveWords
                            )
                        )
                        if (binding.editDescribe.text.length >= selectionEnd) {
                            binding.editDescribe.setSelection(selectionEnd)
                        }
                        binding.editDescribe.addTextChangedListener(this)
                        // Keeps the title flag and sets the description flag, so one field's state
                        // never clears the other's.
                        setSensitiveState(titleSensitive, true)
                    } else {
                        clearSensitiveState(titleSensitive, false)
                    }
                }
            }
        }
    }

    /**
     * Adds both watchers and then assigns each field its own text, which fires afterTextChanged
     * once per field so that any text already present is shortened and checked right away.
     */
    private fun bindListeners() {
        binding.editTitle.addTextChangedListener(titleWatcher)
        binding.editDescribe.addTextChangedListener(describeWatcher)
        binding.editTitle.text = binding.editTitle.text
        binding.editDescribe.text = binding.editDescribe.text
    }

    override fun initView() {
        super.initView()
        // Starts the category counter at zero; changeVideoSorts and deleteClick later rewrite it
        // with the list size.
        binding.countText.text = getString(R.string.sort_select_count, 0)
        // The watchers are added before fillFields runs, so the prefilled title and description
        // also pass through the length and sensitive-word handling.
        bindListeners()
        intent?.let {
            editVideoId = it.getIntExtra("release_video_id", defaultVideoId)
            videoPath = it.getStringExtra("release_video_path") ?: ""
            videoTitle = it.getStringExtra("release_video_title") ?: ""
            videoDescribe = it.getStringExtra("release_video_describe") ?: ""
            val sort = it.getSerializableExtra("release_video_sorts")
            if (sort != null)
                // Replaces the empty default list with the passed categories; the adapter created
                // further down receives whichever list this leaves in sortList.
                sortList = sort as MutableList<ReleaseVideoSortBean>
        }
        //恢复之前可能填写的数据
        fillFields()
        //如果不是新发布 那么是编辑模式
        if (editVideoId != defaultVideoId) {
            // Any id other than -1 counts as an edit; the title and description from the intent
            // are shown at once and later overwritten by loadVideoInfo's result.
            isEditMode = true
            //获取视频详情
            loadVideoInfo()
        }
        //返回按钮
        binding.iconImage.setOnClickListener {
            //是否放弃发布
            confirmExit()
        }
        //发布按钮
        binding.subtitleText.clickWithTrigger {
            //弹出上传进度
            showProgress()
            // Trimmed values are sent, so leading or trailing spaces are never submitted even
            // though the fields still show them.
            val title = binding.editTitle.text.trim().toString()
            val describe = binding.editDescribe.text.trim().toString()
            if (isEditMode) {
                // Category ids are joined with commas in list order, for example ids 3 and 7
                // become the text ListJoiner builds from [3, 7] with ",".
                val sortIds = arrayListOf<Int>()
                sortList.forEach { sort ->
                    sortIds.add(sort.id)
                }
                val sortStr = ListJoiner.getStringSpliceData(sortIds, ",")
                // In edit mode there is no upload, so the metadata goes straight to publishEdit
                // with an empty videoMongoId; that empty value is what later makes publishEdit
                // send RefreshEditVideoEvent.
                publishEdit(editVideoId, "", sortStr, title, describe)
            } else {
                // A new video starts at the pre-check; the upload and final submit follow only if
                // that call succeeds.
                publishVideo(title, describe)
            }
        }
        //按已填内容启用或禁用（无内容时禁用）
        updateSubmitState()
        //编辑分类
        binding.contentLayout.setOnClickListener {
            // The dialog gets the current sortList instance.
            VideoReleaseSortDialog.showDialog(supportFragmentManager, sortList)
        }
        //预览
        binding.sendButton.setOnClickListener {
            // In edit mode the preview plays the server copy by file id and signature; otherwise
            // it plays the local file path.
            if (isEditMode) {
                VideoPreviewActivity.launchActivity(
                    this,
                    fileId = videoFileId,
                    sign = videoSign
                )
            } else {
                VideoPreviewActivity.launchActivity(this, videoPath)
            }
        }
        // Lays out the category tags in rows that wrap onto new lines, with each tag centred
        // vertically in its row.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //按正常方向换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //交叉轴居中对齐
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        binding.messageList.layoutManager = flexboxLayoutManager
        // deleteClick is passed as the adapter's delete callback and receives the position of the
        // tag to remove.
        adapter = TagSortAdapter(this, sortList, this::deleteClick)
        binding.messageList.adapter = adapter
        // Asks AppManager to finish any open ReleaseActivity once this screen is set up.
        AppManager.getAppManager().finishActivity(ReleaseActivity::class.java)
    }

    /**
     * 上传进度
     */
    private fun setUploadProgress(progress: Int) {
        // Called from the upload progress callback with a whole-number percent; it does nothing
        // when no progress dialog has been shown.
        progressDialog?.setProgress(progress)
    }

    /**
     * 填充已存在字段
     */
    private fun fillFields() {
        // The cover is only loaded from a local path; in edit mode videoPath is usually empty, and
        // fillFromVideoInfo loads the cover from coverUrl instead.
        if (videoPath.isNotEmpty()) {
            GlideImageLoader.getInstance().loadRoundImage(
                this,
                videoPath,
                DisplayUtils.dp2px(this, 8f),
                binding.ivCover
            )
        }
        // Empty values leave the fields untouched, so a blank server title never wipes out text
        // the user has already typed.
        if (videoTitle.isNotEmpty()) {
            binding.editTitle.setText(videoTitle)
        }
        if (videoDescribe.isNotEmpty()) {
            binding.editDescribe.setText(videoDescribe)
        }
    }

    /**
     * 填充
     */
    private fun fillFromVideoInfo(bean: VideoInfoBean) {
        // Null server values become empty strings, so later isEmpty checks and fillFields work
        // without null checks.
        videoTitle = bean.videoTitle ?: ""
        videoDescribe = bean.videoDesc ?: ""
        videoFileId = bean.videoFileId ?: ""
        videoSign = bean.videoSign ?: ""
        bean.coverUrl?.let { cover ->
            GlideImageLoader.getInstance().loadRoundImage(
                this, cover, DisplayUtils.dp2px(this, 8f),
                binding.ivCover
            )
        }
        // fillFields runs after the fields above are updated, so it shows the server title and
        // description; the text goes through the watchers as usual.
        fillFields()
        // Copies the server category list into a new mutable list before it is stored and shown.
        changeVideoSorts(bean.videoCateList.toMutableList())
    }

    /**
     * 是否发布
     */
    private fun confirmExit() {
        // The negative button closes the screen and is coloured with the theme colour; the
        // positive button only closes the dialog and stays on the screen.
        val dialog = TipsAlertDialog()
        dialog.setTitle("内容还未发布，确定要退出？")
        dialog.setMessage("成功发布后将在全站进行推荐")
        dialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.themeColor))
        dialog.setNegativeButton("确定退出") {
            finish()
        }
        dialog.setPositiveButton("继续编辑") {
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "again_back")
    }

    /**
     * 显示进度弹框
     */
    private fun showProgress() {
        // A new dialog instance is made on each submit, and the field points to the newest one for
        // progress, failure and success updates.
        progressDialog = ProgressDialog.newInstance()
        progressDialog?.show(supportFragmentManager, "progress")
    }

    /**
     * 更新状态
     */
    private fun updateSubmitState() {
        // All conditions are re-checked on every call from the current field text and state, so
        // the order of calls does not matter.
        val title = binding.editTitle.text.trim().toString()
        val content = binding.editDescribe.text.trim().toString()
        //按钮可点击的判断：1.标题与简介都不为空 2.分类不能为空 (满足以上两个条件后再判断)
        // a.videoPath不为空
        // b.videoSign和videoFileId都不为空
        setSubmitEnabled(
            (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || sortList.isEmpty())
                    && videoPath.isNotEmpty()) || (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(
                content
            ) || sortList.isEmpty())
                    && (!TextUtils.isEmpty(videoSign) && !TextUtils.isEmpty(videoFileId)))
        )
    }

    /**
     * 视频分类
     */
    fun changeVideoSorts(list: MutableList<ReleaseVideoSortBean>) {
        // Replaces the list reference itself; later edits through deleteClick act on this new
        // list.
        sortList = list
        adapter?.setList(list)
        // Example: choosing 3 categories formats sort_select_count with 3.
        binding.countText.text = getString(R.string.sort_select_count, sortList.size)
        updateSubmitState()
    }

    /**
     * 获取视频详情
     */
    private fun loadVideoInfo() {
        ApiClient2.getVideoInfo(
            editVideoId,
            object : RequestListener<ResultBean<VideoInfoBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    ToastHelper.showText(message)
                }

                override fun onSuccess(data: ResultBean<VideoInfoBean>?) {
                    // A false result shows nothing and fills nothing; only a transport failure
                    // shows a toast.
                    if (data?.isResult!!) {
                        val videoInfoBean = data.getData(VideoInfoBean::class.java)
                        fillFromVideoInfo(videoInfoBean)
                    }
                }
            }
        )
    }

    /**
     * 完成上传视频
     */
    private fun uploadVideo(sign: String) {
        val publisher = VideoPublisher(applicationContext)
        val videoParams = PublishParams()
        // Compression is switched off, so the local file at videoPath is uploaded as it is, and
        // the signature from requestUploadSignature authorises the upload.
        videoParams.needCompress = false
        videoParams.signature = sign

        //视频文件路径，本地视频
        videoParams.videoPath = videoPath
        //获取截取的封面图
        val coverPath = publisher.getVideoFrameThumb(videoParams.videoPath)
        LogUtils.i("upload", "生成的封面: $coverPath")
        //设置封面路径
        videoParams.coverPath = coverPath
        publisher.setListener(object : PublishListener {
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
                //上传进度：uploadBytes, totalBytes
                val percent = (uploadBytes * 1.0 / totalBytes * 100).toInt()
                setUploadProgress(percent)
                LogUtils.i("upload", "uploadBytes: $uploadBytes , totalBytes: $totalBytes")
            }

            override fun onPublishComplete(result: PublishResult?) {
                //上传结果：result.code, result.videoId
                if (result != null && result.code == 0) {
                    // The uploaded video's id becomes the videoMongoId of the final metadata
                    // submit.
                    releaseSuccess(result.videoId ?: "")
                } else {
                    releaseFail("发布失败")
                }
                LogUtils.i(
                    "upload",
                    result?.code.toString() + "," + "videoId: " + result?.videoId + " " + "coverURL: " + result?.coverUrl
                )
            }
        })
        // Starts the upload; results arrive through the listener above, and the returned code is
        // only logged.
        val code = publisher.publishVideo(videoParams)
        LogUtils.i("upload", "publishCode: $code")
    }

    /**
     * 请求上传视频签名
     */
    private fun requestUploadSignature() {
        ApiClient2.getUploadVideoSignature(object :
            RequestListener<ResultBean<UploadSignature>>() {
            override fun onDisposable(d: Disposable) {
                mDisposable.add(d)
            }

            override fun onFailure(message: String?) {
                // A failed request shows the server message and marks the progress dialog as
                // failed; nothing is uploaded.
                releaseFail(message)
            }

            override fun onSuccess(data: ResultBean<UploadSignature>?) {
                if (data?.isResult!!) {
                    // A false result does nothing, so the progress dialog stays open without a
                    // failure state.
                    uploadVideo(data.data.signature)
                }
            }
        })
    }

    /**
     * 删除视频分类回调
     */
    fun deleteClick(position: Int) {
        // An out-of-range position would throw; after removal the counter and the button state are
        // refreshed, so removing the last category disables submit.
        sortList.removeAt(position)
        adapter?.notifyDataSetChanged()
        binding.countText.text = getString(R.string.sort_select_count, sortList.size)
        updateSubmitState()
    }

    /**
     * 检查是否包含敏感词 加红
     */
    private fun checkSensitiveWords() {
        // Uses the word list just saved from the server response; reassigning a field's text fires
        // its watcher, which then replaces the words in place.
        val sensitiveWords = (application as MApplication).sensitiveWords
        if (sensitiveWords.isNotEmpty()) {
            val titleHasSensitive = TextFormatter.isSensitiveWords(
                binding.editTitle.text.trim().toString(),
                sensitiveWords
            )
            val describeHasSensitive =
                TextFormatter.isSensitiveWords(
                    binding.editDescribe.text.trim().toString(),
                    sensitiveWords
                )
            // A field is only re-run when it now contains a sensitive word; a clean field keeps
            // its current flag.
            if (titleHasSensitive) {
                setSensitiveState(true, describeSensitive)
                binding.editTitle.text = binding.editTitle.text
            }
            if (describeHasSensitive) {
                setSensitiveState(titleSensitive, true)
                binding.editDescribe.text = binding.editDescribe.text
            }
        }
    }

    /**
     * 检查是否有敏感词
     */
    private fun publishVideo(title: String, content: String) {
        // Pre-check call: id 0, empty video id and category string, and flag 1, unlike
        // publishEdit's flag 0; the server can answer with a list of banned words.
        ApiClient2.publishVideo(
            0,
            "",
            "",
            title,
            content,
            1,
            object : RequestListener<ResultBean<PublishVideoBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    releaseFail(message)
                }

                override fun onSuccess(data: ResultBean<PublishVideoBean>?) {
                    if (data?.isResult!!) {
                        val entity: SensitiveWordsEntity? = data?.data?.sensitiveWords
                        // When banned words come back, they are saved and both fields are
                        // rewritten, the dialog is marked failed, and the upload is never started.
                        if (entity != null && entity.badwords.isNotEmpty()) {
                            (application as MApplication).saveSensitiveWords(entity.badwords)
                            checkSensitiveWords()
                            progressDialog?.releaseFail()
                            return
                        }
                        // Only a clean pre-check moves on to the signature request and then the
                        // upload.
                        requestUploadSignature()
                    } else {
                        releaseFail("发布失败")
                    }
                }
            }
        )
    }

    /**
     * 提交视频信息
     */
    private fun publishEdit(
        id: Int,
        videoMongoId: String,
        sortIdsStr: String,
        title: String,
        content: String
    ) {
        // Final submit with flag 0; it is used both for edits (given id, empty videoMongoId) and
        // after an upload (id 0, uploaded video id).
        ApiClient2.publishVideo(
            id,
            videoMongoId,
            sortIdsStr,
            title,
            content,
            0,
            object : RequestListener<ResultBean<PublishVideoBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(message: String?) {
                    releaseFail(message)
                }

                override fun onSuccess(data: ResultBean<PublishVideoBean>?) {
                    // The progress dialog closes on any success response, including a false
                    // result, after which the screen stays open with no toast.
                    progressDialog?.progressDismiss()
                    if (data?.isResult!!) {
                        val entity: SensitiveWordsEntity? = data.data?.sensitiveWords
                        // Banned words in the response stop the flow before finish, so the user
                        // can fix the highlighted text and submit again.
                        if (entity != null && entity.badwords.isNotEmpty()) {
                            (application as MApplication).saveSensitiveWords(entity.badwords)
                            checkSensitiveWords()
                            return
                        }
                        if (isEditMode) {
                            // The toast only shows in edit mode; after a new upload,
                            // releaseSuccess has already updated the progress dialog.
                            ToastHelper.showText("发布成功")
                        }
                        // An empty videoMongoId means this was an edit submit, so a refresh event
                        // is sent before the screen closes.
                        if (videoMongoId.isEmpty()) {
                            EventBusHelper.sendEvent(RefreshEditVideoEvent())
                        }
                        finish()
                    }
                }
            }
        )
    }

    /**
     * Turning off clickability is what actually blocks submitting; the background only shows the
     * state.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            binding.subtitleText.isClickable = true
            binding.subtitleText.setBackgroundResource(R.drawable.ic_yellow_round)
        } else {
            binding.subtitleText.isClickable = false
            binding.subtitleText.setBackgroundResource(R.drawable.ic_yellow_round_f7_d51)
        }
    }


    /**
     * Stores both flags and can only show the tip; hiding it is left to clearSensitiveState.
     */
    private fun setSensitiveState(title: Boolean, describe: Boolean) {
        titleSensitive = title
        describeSensitive = describe
        if (titleSensitive || describeSensitive) visible(binding.tvSensitiveTips)
    }

    /**
     * Stores both flags and hides the tip only when neither field is still flagged.
     */
    private fun clearSensitiveState(title: Boolean, describe: Boolean) {
        titleSensitive = title
        describeSensitive = describe
        if (!(titleSensitive || describeSensitive)) gone(binding.tvSensitiveTips)
    }

    /**
     * The back key opens the same exit confirmation as the back icon, so the screen is only left
     * through its "确定退出" button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * 视频发布失败
     */
    fun releaseFail(message: String?) {
        // Puts the current progress dialog into its failed state and shows the message as a toast.
        progressDialog?.releaseFail()
        ToastHelper.showText(message)
    }

    /**
     * 视频发布成功
     */
    fun releaseSuccess(fieldId: String) {
        // The text is read again now, after the upload, so edits made while uploading are the ones
        // submitted.
        val title = binding.editTitle.text.trim().toString()
        val describe = binding.editDescribe.text.trim().toString()
        progressDialog?.releaseSuccess()
        val sortIds = arrayListOf<Int>()
        sortList.forEach { sort ->
            sortIds.add(sort.id)
        }
        val sortStr = ListJoiner.getStringSpliceData(sortIds, ",")
        // Id 0 with the uploaded video id sends the new video's metadata; since videoMongoId is
        // not empty, publishEdit sends no refresh event.
        publishEdit(0, fieldId, sortStr, title, describe)
    }

}
