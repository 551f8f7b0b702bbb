/*
 * Shows a comment list as a full-height bottom sheet and lets a detail page slide in over it
 * inside the same sheet. showDialog packs the request into the arguments, and prepareView reads
 * them back, adds the list as the first child fragment and installs the back-key handler.
 * addCommentDetailFragment hides the list and pushes one detail page, and
 * removeCommentDetailFragment reverses that. The child back stack holds one entry per added page,
 * so its count tells the back-key handler whether a detail page is open.
 */
package com.meltetec.study.ui.comment

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.lorsavan.support.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltetec.study.R
import com.meltetec.study.binding.FramePageBinding
import com.meltetec.study.widget.dialog.BaseBottomSheetDialog

class CommentDialog : BaseBottomSheetDialog<FramePageBinding>(FramePageBinding::inflate) {
    private var commentFragment: CommentFragment? = null
    /**
     * Holds the detail page while it is shown; while it is non-null, addCommentDetailFragment adds
     * nothing.
     */
    private var commentDetailFragmentRef: CommentDetailsFragment? = null
    /**
     * Request values copied from the arguments in prepareView and passed unchanged to
     * CommentFragment.newInstance.
     */
    private var commentId: Int = 0
    private var commentPid: Int = 0
    private var commentTopId: Int = 0
    private var commentType: Int = 0
    private var isInput: Boolean = false
    private var toUser: String = ""
    private var sceneId: String = ""

    companion object {
        /**
         * 显示评论弹框，参数通过arguments传入
         */
        fun showDialog(
            fragmentManager: FragmentManager,
            commentId: Int,
            commentPid: Int,
            commentTopId: Int,
            commentType: Int,
            isInput: Boolean = false,
            touser: String = "",
            sceneId: String = ""
        ) {
            val dialog = CommentDialog()
            val bundle = Bundle()
            // These keys must match the ones read in prepareView, where a missing key reads as 0,
            // false or an empty string.
            bundle.putInt("comment_id", commentId)
            bundle.putInt("comment_pid", commentPid)
            bundle.putInt("comment_top_id", commentTopId)
            bundle.putInt("comment_type", commentType)
            bundle.putBoolean("comment_is_input", isInput)
            bundle.putString("comment_is_to_user", touser)
            bundle.putString("comment_is_scene_id", sceneId)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "comment")
        }
    }

    override fun prepareView() {
        super.prepareView()
        arguments?.let {
            commentId = it.getInt("comment_id")
            commentPid = it.getInt("comment_pid")
            commentTopId = it.getInt("comment_top_id")
            commentType = it.getInt("comment_type")
            isInput = it.getBoolean("comment_is_input")
            toUser = it.getString("comment_is_to_user", "")
            sceneId = it.getString("comment_is_scene_id", "")
        }
        // The list must be added before any detail page, since the back-key handler reads a back
        // stack count of one as the list alone.
        addCommentFragment()
        setKeyListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the window from resizing or panning when the soft keyboard opens, so the sheet's
        // layout stays put.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the material bottom sheet's container; matching the parent lets
        // the sheet fill the screen.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // A peek height taller than most screens makes the collapsed state show nearly the whole
        // sheet.
        bottomSheetBehavior.peekHeight =
            3000 //control the initial visible height
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The dialog dismisses whenever the sheet reports the hidden state. Every other
                // state leaves it open.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog?.dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * 具体评论，追加的评论详情弹框，追加的是一个子fragment
     */
    fun addCommentDetailFragment(
        commentId: Int,
        commentPid: Int,
        name: String,
        sceneId: String = ""
    ) {
        // The list is hidden, not removed, so showCommentFragment can bring it back with its
        // state.
        hideCommentFragment()
        // A second call while a detail page is open only re-hides the list, and its arguments are
        // dropped.
        if (commentDetailFragmentRef == null) {
            val commentDetailFragment =
                CommentDetailsFragment.newInstance(commentId, commentPid, name, sceneId)
            commentDetailFragmentRef = commentDetailFragment
            val mFragmentTransaction = childFragmentManager.beginTransaction()
            mFragmentTransaction.setCustomAnimations(
                R.anim.push_right_in, // 用于show的切入动画→ 进入
                R.anim.push_right_out // 用于hide的切出动画→ 退出
            )
            //这里是add进来
            mFragmentTransaction.add(R.id.frame_page, commentDetailFragment)
            // This second back stack entry raises the count from 1 to 2, which the back-key
            // handler checks.
            mFragmentTransaction.addToBackStack("commentDetail")
            mFragmentTransaction.commit()
        }

    }


    /**
     * 移除评论详情弹框
     */
    fun removeCommentDetailFragment() {
        // Shows the list first so it is visible while the detail page slides out.
        showCommentFragment()
        commentDetailFragmentRef?.let {
            val mFragmentTransaction = childFragmentManager.beginTransaction()
            mFragmentTransaction.setCustomAnimations(
                R.anim.push_right_in, // 用于show的切入动画→ 进入→
                R.anim.push_right_out // 用于hide的切出动画→  离开
            )
            mFragmentTransaction.remove(it)
            mFragmentTransaction.commit()
            // Pops the "commentDetail" entry so the count falls from 2 to 1 and a later back press
            // dismisses the dialog.
            childFragmentManager.popBackStack()
        }
        // Cleared even when no detail page was open, so the next addCommentDetailFragment call
        // builds a fresh one.
        commentDetailFragmentRef = null
    }

    /**
     * 添加评论列表
     */
    private fun addCommentFragment() {
        val commentDetailFragment = CommentFragment.newInstance(
            commentId, commentPid, commentTopId,
            commentType, isInput, toUser, sceneId
        )
        commentFragment = commentDetailFragment
        val mFragmentTransaction = childFragmentManager.beginTransaction()
        mFragmentTransaction.setCustomAnimations(
            R.anim.bottom_right_in, // 用于show的切入动画→ 进入
            R.anim.bottom_right_out // 用于hide的切出动画→ 退出
        )
        //这里是add进来
        mFragmentTransaction.add(R.id.frame_page, commentDetailFragment)
        // Gives the list the first back stack entry, so the count is 1 while only the list is
        // shown.
        mFragmentTransaction.addToBackStack("comment")
        mFragmentTransaction.commit()
    }

    /**
     * 重新显示被隐藏的评论列表
     */
    private fun showCommentFragment() {
        commentFragment?.let {
            val mFragmentTransaction = childFragmentManager.beginTransaction()
            mFragmentTransaction.setCustomAnimations(
                R.anim.push_left_in, // 用于show的切入动画→ 进入
                R.anim.push_left_out // 用于hide的切出动画→ 退出
            )
            mFragmentTransaction.show(it)
            mFragmentTransaction.commit()
        }
    }

    private fun hideCommentFragment() {
        commentFragment?.let {
            val mFragmentTransaction = childFragmentManager.beginTransaction()
            mFragmentTransaction.setCustomAnimations(
                R.anim.push_left_in, // 用于show的切入动画→ 进入→
                R.anim.push_left_out // 用于hide的切出动画→  离开
            )
            mFragmentTransaction.hide(it)
            mFragmentTransaction.commit()
        }
    }

    private fun setKeyListener() {
        //点击返回键时，回退上一个界面
        dialog?.setOnKeyListener { di: DialogInterface?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                LogUtils.debug("onBackPressed out " + childFragmentManager.backStackEntryCount)
                // Example: list plus detail gives 2 entries, so back closes the detail; with only
                // the list the count is 1 and the dialog is dismissed.
                if (childFragmentManager.backStackEntryCount > 1) {
                    LogUtils.debug("onBackPressed " + childFragmentManager.backStackEntryCount)
                    removeCommentDetailFragment()
                } else {
                    di?.dismiss()
                }
                // Consumes the back press so the dialog's default handling does not also run.
                true
            } else {
                false
            }
        }
    }

    /**
     * 是否可以滑动关闭评论弹框
     */
    fun behaviorIsHideAble(isHideable: Boolean) {
        // When hiding is allowed, a downward swipe can reach STATE_HIDDEN, which the callback set
        // in onStart turns into a dismiss.
        behavior?.isHideable = isHideable
    }

    /**
     * 手动进行关闭弹框
     */
    fun dismissDialog() {
        dismiss()
    }
}
