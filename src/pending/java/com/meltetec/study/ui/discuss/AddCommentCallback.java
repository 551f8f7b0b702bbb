/*
 * Handles the server's answer to a posted comment or reply. It calls DisplayUtils.hideKb first,
 * even when the result is rejected. It stops if owner.checkResult rejects the result. Otherwise it
 * drops the cached replies for commentId, shows a toast, and 350 ms later runs an AddCommentTask
 * that uses the list, adapter and view held here.
 */
package com.meltetec.study.ui.discuss;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.util.DisplayUtils;
import com.meltetec.study.entity.Result;
import com.meltetec.study.net.ResultCallback;

import java.util.List;

class AddCommentCallback extends ResultCallback {
    final int commentId;
    final List list;
    final RecyclerView.Adapter adapter;
    final RecyclerView recyclerView;
    final DiscussActivity owner;

    AddCommentCallback(DiscussActivity owner, int commentId, List list,
                       RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        this.commentId = commentId;
        this.list = list;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Result result) {
        DisplayUtils.hideKb(owner.context);
        if (!owner.checkResult(result)) {
            return;
        }
        // 更新评论回复缓存
        owner.commentCache.removeCommentsCache(commentId);
        // Falls back to the fixed success text when the server message is null or empty.
        owner.showOkToast(!TextUtils.isEmpty(result.getMsg()) ? result.getMsg() : "发表评论成功！");
        owner.handler.postDelayed(new AddCommentTask(this, result), 350);
    }

}
