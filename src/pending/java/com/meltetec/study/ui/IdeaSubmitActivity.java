/*
 * Feedback form that sends the entered idea text and optional contact text to the server and
 * closes on success, with a flag that ignores submit taps while a request is pending.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.entity.Result;
import com.meltetec.study.network.ApiClient;
import com.meltetec.study.network.ResultCallback;

public class IdeaSubmitActivity extends BaseNoInitDataActivity {
    EditText contactEditText;
    EditText ideaEditText;
    Button submitButton;
    /**
     * Set only after the idea text passes the empty check and cleared in onSuccess, so onClick
     * ignores repeated taps during a request.
     */
    boolean submitting;
    String ideaText;

    private void submit() {
        ideaText = ideaEditText.getText().toString();
        if (TextUtils.isEmpty(ideaText)) {
            showToast("请输入你要反馈的问题");
            return;
        }
        submitting = true;

        // Contact may be empty; only the idea text is required.
        String contact = contactEditText.getText().toString();
        ApiClient.getInstance().submitIdea(ideaText, contact, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // When checkResult rejects the result the screen stays open and the flag is still
                // cleared, allowing another try.
                if (checkResult(result)) {
                    showToast(result.getMsg());
                    IdeaSubmitActivity.this.finish();
                }
                submitting = false;
            }
        });
    }

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, IdeaSubmitActivity.class));
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_idea_submit;
    }

    @Override
    protected void initView() {
        setTitle("意见反馈");

        submitButton = $(R.id.idea_submit);

        contactEditText = $T(R.id.idea_contact);
        ideaEditText = $T(R.id.idea_edit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.idea_submit) {
            if (submitting) return;
            submit();
        }
    }

}
