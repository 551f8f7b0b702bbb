/*
 * A bottom-sheet dialog for writing a comment reply with at most one attached image. prepareView
 * reads the arguments, fills the box from the passed text or from the app-level draft cache keyed
 * by toPid, and wires the clicks; onStart then fixes the sheet's peek height and the box's maximum
 * height. Each edit passes through afterTextChanged into handleEditContent, which masks sensitive
 * words while the watcher is detached. A picked image is shown, uploaded, and its server path
 * stored in imagePath. sendComment posts text and image; onDismiss writes the draft back to the
 * cache and reports to OnSaveEditTextListener.
 */
package com.meltetec.study.ui.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.FileUtils
import com.lorsavan.support.util.LogUtils
import com.lorsavan.support.util.TextFormatter
import com.lorsavan.support.util.ToastHelper
import com.meltetec.study.MApplication
import com.meltetec.study.R
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.api.RequestListener
import com.meltetec.study.binding.SearchBarBinding
import com.meltetec.study.entity.ResultBean
import com.meltetec.study.entity.comment.CommentData
import com.meltetec.study.entity.comment.CommentReplyBean
import com.meltetec.study.util.PhotoPicker
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import com.meltetec.study.widget.dialog.BaseBottomSheetDialog
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

/**
 * 回复评论页
 */
class CommentEditDialog :
    BaseBottomSheetDialog<SearchBarBinding>(SearchBarBinding::inflate),
    ViewTreeObserver.OnGlobalLayoutListener,
    TextWatcher,
    OnResultCallbackListener<LocalMedia> {

    companion object {
        /**
         * toType is the only parameter without a default, so Kotlin callers can pass it alone by
         * name and leave the rest at their defaults.
         */
        @JvmOverloads
        fun newInstance(
            tid: Int = 0,
            pid: Int = 0,
            toPid: Int = 0,
            toType: Int,
            isSaveEdit: Boolean = false,
            editText: String = "",
            editHint: String = "",
            sceneId: String = "",
            useCache: Boolean = true
        ): CommentEditDialog {
            val commentEditDialog = CommentEditDialog()
            // Values travel in the fragment arguments, and each key here must match the key read
            // back in prepareView.
            val bundle = Bundle()
            bundle.putInt("comment_key_tid", tid)
            bundle.putInt("comment_key_pid", pid)
            bundle.putInt("comment_key_to_pid", toPid)
            bundle.putInt("comment_key_to_type", toType)
            bundle.putBoolean("comment_key_is_save_edit", isSaveEdit)
            bundle.putString("comment_key_edit_text", editText)
            bundle.putString("comment_key_edit_hint", editHint)
            bundle.putString("comment_key_edit_scene_id", sceneId)
            bundle.putBoolean("comment_key_edit_cache", useCache)
            commentEditDialog.arguments = bundle
            return commentEditDialog
        }
    }

    /**
     * Receives the trimmed text, the uploaded image path and, after a successful send, the
     * returned commentData; it is called only from onDismiss.
     */
    interface OnSaveEditTextListener {
        fun save(editStr: String, imagePath: String, commentData: CommentData?)
    }

    private var saveEditTextListener: OnSaveEditTextListener? = null

    private var tid: Int = 0
    private var pid: Int = 0
    private var toPid: Int = 0
    private var toType: Int = 0
    private var isSaveEdit: Boolean = false

    /**
     * Both animators are kept as fields so onDestroyView can cancel any that are still running.
     */
    private var expandAnimator: ValueAnimator? = null
    private var collapseAnimator: ValueAnimator? = null

    // 输入框展开标志
    private var isExpanded: Boolean = false
    /**
     * Recorded at the start of animateExpand and used by animateCollapse as the height to return
     * to.
     */
    private var collapsedHeight: Int = 0 // 输入框折叠后的高度
    /**
     * Recomputed on every global layout as the root view height minus the visible window frame
     * height.
     */
    private var keyboardHeight: Int = 0
    private var isKeyboardShown: Boolean = false
    /**
     * Stays null until a send succeeds; a non-null value makes onDismiss call the listener even
     * when isSaveEdit is false.
     */
    private var commentData: CommentData? = null

    /**
     * Equals peekHeight minus the reserved image strip; for example at 2x density, 275dp gives
     * 550px, and 550 minus 126dp (252px) leaves 298px.
     */
    private var maxEditHeight: Int = 0 // 输入框折叠后能支持的最大高度
    private var peekHeight: Int = 0// 页面的最开始高度
    private var targetEditHeight: Int = 0 // 输入框目标高度

    private var editText: String = ""
    private var editHint: String = ""
    private var sceneId: String = ""
    private var collapsedImageSize: Float = 76f // 未选择图片时底部预留高度 (dp)
    private var expandedImageSize: Float = 126f // 选择图片后底部预留高度 (dp)
    /**
     * Switches between the two sizes above whenever an image is shown, restored or cleared.
     */
    private var imageSize: Float = collapsedImageSize // 当前底部预留高度 (dp)
    /**
     * Holds the path returned by the upload or restored from the cache; empty means no image, and
     * that is what sendComment checks.
     */
    private var imagePath: String = ""
    private var useCache: Boolean = true

    /**
     * Only onStart calls this, always with expandedImageSize, so the cap assumes an image strip
     * even when none is shown.
     */
    private fun updateMaxHeight(imageSize: Float) {
        maxEditHeight = peekHeight - DisplayUtils.dp2px(context, imageSize)
    }

    /**
     * Called when an image is picked: the send label is greyed and disabled and the delete button
     * hidden until enableSend runs after the upload returns a path.
     */
    private fun disableSend() {
        if (isHidden) return
        binding.label.setTextColor(requireContext().getColor(R.color.color_a6a6a6))
        binding.label.isEnabled = false
        binding.btnImageDelete.visibility = View.GONE
    }

    private fun enableSend() {
        if (isHidden) return
        binding.label.setTextColor(requireContext().getColor(R.color.color_333333))
        binding.label.isEnabled = true
        binding.btnImageDelete.visibility = View.VISIBLE
        // Besides re-enabling send and delete, this reopens the keyboard on the comment box.
        DisplayUtils.editTextShowKeyBord(requireContext(), binding.editComment)
    }

    /**
     * Only stores the value; maxEditHeight is not recomputed from it here.
     */
    private fun setImageSize(imageSize: Float) {
        this.imageSize = imageSize
    }

    /**
     * 刷新敏感词汇提示
     */
    private fun refreshSensitiveHint() {
        // Shows the warning label, then runs masking over whatever the box currently holds.
        binding.tvSensitiveWords.visible()
        val content = binding.editComment.text.toString()
        handleEditContent(content)
    }

    private fun uploadImage(path: String) {
        if (isHidden) return
        ApiClient2.uploadImg(
            File(path),
            object : RequestListener<ResultBean<Any?>>() {
                override fun onDisposable(d: Disposable) {
                    // Collected in mDisposable alongside the send request's disposable.
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showRemindSmall(msg)
                    onUploadFailed(path)
                }

                override fun onSuccess(t: ResultBean<Any?>?) {
                    // Assumes a non-null response. If isResult is true but data is null, nothing
                    // changes, and send stays disabled from showImage.
                    if (t!!.isResult) {
                        t.data?.let {
                            imagePath = it as String
                            enableSend()
                        }
                    } else {
                        onUploadFailed(path)
                    }
                }
            })
    }

    private fun onUploadFailed(imagePath: String) {

    }

    /**
     * The target depends on the content: if lineCount times lineHeight exceeds maxEditHeight, the
     * box stops at the cap; otherwise it returns to collapsedHeight. For example, 20 lines of 40px
     * gives 800 > 298, so the target is 298.
     */
    private fun animateCollapse() {
        val currentHeight = binding.editComment.height
        targetEditHeight = if (getEditTextHeight() > maxEditHeight) {
            maxEditHeight
        } else {
            collapsedHeight
        }
        collapseAnimator = ValueAnimator.ofInt(currentHeight, targetEditHeight).apply {
            addUpdateListener { animator: ValueAnimator ->
                val height: Int = animator.animatedValue as Int
                val layoutParams = binding.editComment.layoutParams
                // At the last frame the height becomes WRAP_CONTENT, so the box sizes to its text
                // again, bounded by the maxHeight set when the animation ends.
                if (height <= targetEditHeight) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.editComment.layoutParams = layoutParams
                } else {
                    layoutParams.height = height
                }
                binding.editComment.layoutParams = layoutParams
            }
        }
        collapseAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.iconCenter.setImageResource(R.mipmap.iv_edit_expand)
                // Puts back the cap, since an expanded box can be taller than maxEditHeight.
                binding.editComment.maxHeight = maxEditHeight
            }
        })
        collapseAnimator?.start()
    }

    private fun animateExpand() {
        // 记录输入框原始高度
        collapsedHeight = binding.editComment.height
        // 计算输入框可占据的最大高度，确保图片显示在输入框底部
        val displayHeight = dialog!!.window!!.decorView.height
        // Space left for the box: for example a 2000px decor view, a 700px keyboard and a 76dp
        // strip at 2x (152px) leave 1148px.
        val parentHeight = displayHeight - keyboardHeight - DisplayUtils.dp2px(context, imageSize).toInt()
        // The peek height is the box plus the image strip, so the sheet shows both above the
        // keyboard.
        behavior?.peekHeight = DisplayUtils.dp2px(context, imageSize).toInt() + parentHeight

        expandAnimator = ValueAnimator.ofInt(collapsedHeight, parentHeight).apply {
            addUpdateListener { animator: ValueAnimator ->
                val height = animator.animatedValue
                val layoutParams = binding.editComment.layoutParams
                layoutParams?.height = height as Int
                binding.editComment.layoutParams = layoutParams
            }
        }
        expandAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.iconCenter.setImageResource(R.mipmap.iv_edit_collapse)
            }
        })
        expandAnimator?.start()
    }

    /**
     * The top and bottom shading is shown only once the text outgrows the visible lines: more than
     * 8 when collapsed, more than 23 when expanded.
     */
    private fun updateBackgroundVisibility() {
        // 根据行数显示或隐藏上下背景
        if ((!isExpanded && binding.editComment.lineCount > 8) ||
            (isExpanded && binding.editComment.lineCount > 23)
        ) {
            binding.editTopBg.visible()
            binding.editBottomBg.visible()
        } else {
            binding.editTopBg.gone()
            binding.editBottomBg.gone()
        }
    }

    /**
     * Changes only the colour; whether the label can be clicked is left to disableSend and
     * enableSend.
     */
    private fun updateSendColor(content: CharSequence?) {
        binding.label.setTextColor(
            requireContext().getColor(
                if (TextUtils.isEmpty(content)) R.color.color_a6a6a6 else R.color.color_333333
            )
        )
    }

    /**
     * Empties the path, so the next send carries no image, and shrinks the reserved strip back to
     * the collapsed size.
     */
    private fun clearImage() {
        imagePath = ""
        setImageSize(collapsedImageSize)
        binding.imageComment.gone()
        binding.btnImageDelete.gone()
    }

    /**
     * Restores the image cached for this toPid. An empty cache value leaves the image views
     * untouched.
     */
    private fun restoreCachedImage() {
        if (!useCache) {
            return
        }
        val commentImageCache = (requireActivity().application as MApplication)
            .getCommentImageCache(toPid)
        if (!TextUtils.isEmpty(commentImageCache)) {
            imagePath = commentImageCache!!
            binding.btnImageDelete.visible()
            binding.imageComment.visible()
            setImageSize(expandedImageSize)
            GlideImageLoader.getInstance().loadImage(
                context, commentImageCache, binding.imageComment
            )
        }
    }

    /**
     * Natural text height, used by animateCollapse to pick its target; padding is not included.
     */
    private fun getEditTextHeight(): Int {
        return binding.editComment.lineCount * binding.editComment.lineHeight
    }

    /**
     * Arguments are read first because toPid keys both the text cache and the image cache used
     * further down.
     */
    override fun prepareView() {
        super.prepareView()
        val bundle = arguments
        if (null != bundle) {
            tid = bundle.getInt("comment_key_tid", 0)
            pid = bundle.getInt("comment_key_pid", 0)
            toPid = bundle.getInt("comment_key_to_pid", 0)
            toType = bundle.getInt("comment_key_to_type", 0)
            isSaveEdit = bundle.getBoolean("comment_key_is_save_edit", false)
            editText = bundle.getString("comment_key_edit_text", "")
            editHint = bundle.getString("comment_key_edit_hint", "")
            sceneId = bundle.getString("comment_key_edit_scene_id", "")
            useCache = bundle.getBoolean("comment_key_edit_cache", true)
        }

        if (MApplication.disableImg) {
            binding.btnSelectImage.gone()
        } else {
            binding.btnSelectImage.visible()
        }
        // 弹出键盘
        DisplayUtils.editTextShowKeyBord(requireContext(), binding.editComment)
        binding.editComment.addTextChangedListener(this)

        if (!TextUtils.isEmpty(editText)) {
            val mApplication = requireActivity().application as MApplication
            val sensitiveWords = mApplication.sensitiveWords
            if (!sensitiveWords.isNullOrEmpty()) {
                refreshSensitiveHint()
                binding.editComment.setText(TextFormatter.sensitiveWords(editText, sensitiveWords))
            }
        } else {
            // The cached draft is used only when no text was passed in and useCache is on.
            if (useCache) {
                val commentsCache = (requireActivity().application as MApplication)
                    .getCommentsCache(toPid)
                if (!TextUtils.isEmpty(commentsCache)) {
                    editText = commentsCache!!
                }
            }
        }
        binding.editComment.setText(editText)
        // Puts the cursor after the last character.
        binding.editComment.setSelection(binding.editComment.text.length)
        restoreCachedImage()
        updateSendColor(editText)
        if (!TextUtils.isEmpty(editHint)) {
            binding.editComment.hint = editHint
        }

        // isExpanded is set to true after the expand starts but to false before the collapse
        // starts, and updateBackgroundVisibility then reads the new value.
        binding.iconCenter.clickWithTrigger {
            if (!isExpanded) {
                animateExpand()
                isExpanded = true
            } else {
                isExpanded = false
                animateCollapse()
            }
            updateBackgroundVisibility()
        }
        binding.label.clickWithTrigger {
            sendComment()
        }
        binding.btnSelectImage.setOnClickListener {
            // Opens the picker with this fragment as the result listener, limited to one image.
            PhotoPicker.onFragmentPhotoMethod(this, this, 1)
        }
        binding.btnImageDelete.setOnClickListener {
            clearImage()
        }
        // 记录输入框可见区域的最大底部位置
        val bounds = Rect()
        // bottomY keeps the largest visible bottom seen while collapsed. The end of the text is
        // reached when the box can no longer scroll down.
        var bottomY = 0
        // Toggles the shading bars: the top bar is hidden at scroll 0 and the bottom bar hidden
        // once the box cannot scroll further down; otherwise both are shown. bottomY only feeds
        // the log line.
        binding.editComment.setOnScrollChangeListener { _, x: Int, y: Int, _, _ ->
            binding.editComment.getLocalVisibleRect(bounds)
            val height = binding.editComment.height
            if (bounds.bottom > bottomY && !isExpanded) {
                bottomY = bounds.bottom
            }
            LogUtils.d("setOnScrollChangeListener, rect:$bounds bottom:$bottomY height:$height x:$x, y:$y")
            if (y == 0) { // 滚到顶部后隐藏线条
                binding.editTopBg.gone()
            } else if (!binding.editComment.canScrollVertically(1)) { // 滚到底部后隐藏线条
                binding.editBottomBg.gone()
            } else {
                binding.editTopBg.visible()
                binding.editBottomBg.visible()
            }
        }
    }

    /**
     * 敏感词汇替换
     */
    private fun handleEditContent(str: String) {
        // 光标位置
        val editSelectionEnd = binding.editComment.selectionEnd
        // 敏感词汇替换
        val mApplication = requireActivity().application as MApplication
        val sensitiveWords = mApplication.sensitiveWords
        // Detaching the watcher stops the setText below from calling afterTextChanged and
        // re-entering this method.
        binding.editComment.removeTextChangedListener(this)
        val s = TextFormatter.sensitiveWords(str, sensitiveWords)
        binding.editComment.setText(s)
        // The old cursor position is restored only if the masked text is still that long;
        // otherwise the cursor stays where setText leaves it.
        if (binding.editComment.text.length >= editSelectionEnd) {
            // 光标恢复
            binding.editComment.setSelection(editSelectionEnd)
        }
        if (TextFormatter.isSensitiveWords(str, sensitiveWords)) {
            binding.tvSensitiveWords.visible()
        } else {
            binding.tvSensitiveWords.invisible()
        }
        // Re-attached last, so later edits are masked again.
        binding.editComment.addTextChangedListener(this)
    }

    private fun sendComment() {
        val content = binding.editComment.text.trim().toString()
        // A send needs trimmed text or an uploaded image path; with neither, a toast is shown and
        // no request is made.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imagePath)) {
            ToastHelper.showText("请输入评论内容")
            return
        }
        ApiClient2.sendCommentReply(
            tid, pid, toPid, content,
            toType,
            imagePath,
            object : RequestListener<ResultBean<CommentReplyBean>>() {
                override fun onDisposable(d: Disposable) {
                    mDisposable.add(d)
                }

                override fun onFailure(msg: String?) {
                    ToastHelper.showText(msg)
                }

                override fun onSuccess(t: ResultBean<CommentReplyBean>?) {
                    if (isHidden) {
                        return
                    }
                    if (t!!.isResult) {
                        val data = t.data
                        val sensitiveWords = data.sensitiveWords
                        // When the server returns bad words, the list is stored app-wide and the
                        // text re-masked, and the dialog stays open. Otherwise the box and
                        // imagePath are cleared before dismiss, so onDismiss caches an empty draft
                        // for this toPid.
                        if (sensitiveWords != null && !sensitiveWords.badwords.isNullOrEmpty()) {
                            val mApplication =
                                requireActivity().application as MApplication
                            mApplication.saveSensitiveWords(sensitiveWords.badwords)
                            refreshSensitiveHint()
                        } else {
                            ToastHelper.showText("发布评论成功")
                            commentData = data.commentData
                            binding.editComment.setText("")
                            imagePath = ""
                            dismiss()
                        }
                    } else {
                        ToastHelper.showText(t.msg)
                    }
                }
            }, sceneId
        )
    }

    override fun onCancel() {

    }

    /**
     * Undoes what the view set up: running animators, the layout listener added in onViewCreated,
     * and the text watcher.
     */
    override fun onDestroyView() {
        expandAnimator?.cancel()
        collapseAnimator?.cancel()
        dialog?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        binding.editComment.removeTextChangedListener(this)
        super.onDestroyView()
    }

    /**
     * The cache is written even when the text is empty, which replaces any earlier draft for this
     * toPid.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val inputContent = binding.editComment.text.trim().toString()
        if (useCache) {
            val mApplication = requireActivity().application as MApplication
            mApplication.addCommentsCache(toPid, inputContent)
            mApplication.addCommentImageCache(toPid, imagePath)
        }
        if (isSaveEdit || commentData != null) {
            saveEditTextListener?.save(inputContent, imagePath, commentData)
        }
    }

    /**
     * The keyboard height is the root height minus the visible frame height; for example 2400
     * minus 1600 gives 800. The expanded box is resized only when that height changed while the
     * keyboard is up and the box is expanded.
     */
    override fun onGlobalLayout() {
        val root = dialog?.window?.decorView ?: return
        val rect = Rect()
        root.getWindowVisibleDisplayFrame(rect)
        val bottom = root.rootView.height - (rect.bottom - rect.top)
        if (bottom != keyboardHeight && isKeyboardShown && isExpanded) {
            val displayHeight = dialog!!.window!!.decorView.height
            val parentHeight = displayHeight - bottom - DisplayUtils.dp2px(context, imageSize).toInt()

            behavior?.peekHeight = DisplayUtils.dp2px(context, imageSize).toInt() + parentHeight
            val layoutParams = binding.editComment.layoutParams
            layoutParams.height = parentHeight
            binding.editComment.layoutParams = layoutParams
        }
        keyboardHeight = bottom
        // 获取虚拟键盘高度
        keyboardHeight = root.rootView.height - (rect.bottom - rect.top)
        // 100px is the threshold for treating the keyboard as shown. A value of exactly 100 leaves
        // the flag unchanged, and shading is re-evaluated only when the keyboard appears.
        if (!isKeyboardShown && keyboardHeight > 100) {
            isKeyboardShown = true
            updateBackgroundVisibility()
        } else if (isKeyboardShown && keyboardHeight < 100) {
            isKeyboardShown = false
        }
    }

    fun onPreview(media: LocalMedia?, b: Boolean?) {

    }

    /**
     * Only items with a compressed path are considered. A size value below 2 from
     * transFormFileSize is shown and uploaded; any other value gets a toast.
     */
    override fun onResult(localMedias: List<LocalMedia>?) {
        if (localMedias.isNullOrEmpty()) {
            return
        }
        for (i in localMedias) {
            if (i?.compressPath != null) {
                val mCompressPath = i.compressPath
                val file = File(mCompressPath)
                val size = FileUtils.transFormFileSize(file.length(), 3)
                if (size < 2) {
                    showImage(mCompressPath)
                    uploadImage(mCompressPath)
                } else {
                    ToastHelper.showText("图片大小已超过2M")
                }
            }
        }
    }

    /**
     * Send is disabled first so the comment cannot go out before the upload has set imagePath.
     */
    private fun showImage(mCompressPath: String) {
        disableSend()
        binding.imageComment.visible()
        setImageSize(expandedImageSize)
        GlideImageLoader.getInstance().loadRoundCenterCropImage(
            context, mCompressPath, DisplayUtils.dp2px(context, 3f).toInt(), binding.imageComment
        )
    }

    /**
     * isHideable false stops the sheet from being dragged away. The peek height is fixed at 275dp
     * here, and maxEditHeight is derived from it.
     */
    override fun onStart() {
        super.onStart()
        // 禁止下滑隐藏弹窗
        behavior?.isHideable = false
        peekHeight = DisplayUtils.dp2px(context, 275f).toInt()
        behavior?.peekHeight = peekHeight
        // 输入框最大高度
        updateMaxHeight(expandedImageSize)
        binding.editComment.maxHeight = maxEditHeight
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Each edit recolours the send label, masks sensitive words when the list is non-empty, and
     * re-evaluates the shading.
     */
    override fun afterTextChanged(s: Editable?) {
        val content = s?.toString()?.trim()
        updateSendColor(content)
        val mApplication = requireActivity().application as MApplication
        val sensitiveWords = mApplication.sensitiveWords
        if (!sensitiveWords.isNullOrEmpty()) {
            handleEditContent(s.toString())
        }
        updateBackgroundVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the dialog's decor view so onGlobalLayout can follow the keyboard; it is
        // removed in onDestroyView.
        dialog?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    /**
     * Must be set before the dialog is dismissed, since onDismiss is the only place the listener
     * is read.
     */
    fun setOnSaveEditTextListener(listener: OnSaveEditTextListener) {
        this.saveEditTextListener = listener
    }
}
