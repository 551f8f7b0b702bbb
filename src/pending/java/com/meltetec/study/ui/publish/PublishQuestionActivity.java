/*
 * Screen for posting a question: the user enters a title and body and picks one to three category
 * tags loaded from CategoryRepository. Tapping publish validates the input, joins the chosen
 * categories' ids into a comma list and calls releaseQuestion. releaseQuestion first sends hour
 * flag 0 and, when the result carries flag 1, asks the user and resends with 1. On success it
 * opens the returned URL and closes. The back key and the cancel button share confirmExit, which
 * asks before discarding typed text.
 */
package com.meltetec.study.ui.publish;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.api.ResultCallback;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.commons.CategoryRepository;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.StudySubCategoryDetail;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.util.AppLinkUtil;
import com.meltetec.study.widget.TipsAlertDialog;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

@ActivityLayout(R.layout.activity_publish_question)
public class PublishQuestionActivity extends BaseNoInitDataActivity implements TagCloudView.OnTagClickListener {

    EditText titleEdit;
    EditText contentEdit;
    TagCloudView tagCloud;
    TitleBar titleBar;

    /**
     * Holds tag positions in click order, each an index into categoryDetails, at most three.
     */
    List<Integer> selectedTags = new ArrayList<>();
    List<StudySubCategoryDetail> categoryDetails;
    /**
     * Set while a publish request is out, so repeated taps on publish are ignored until the
     * success callback clears it.
     */
    boolean submitting;

    /**
     * Leaves at once when both fields are empty; otherwise the user must confirm in a dialog.
     */
    void confirmExit() {
        if (TextUtils.isEmpty(titleEdit.getText().toString())
                && TextUtils.isEmpty(contentEdit.getText().toString())) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.out_to_bottom);
        } else {
            TipsAlertDialog alertDialog = new TipsAlertDialog();
            alertDialog.setMessage(getString(R.string.alert_show_msg));
            alertDialog.setNegativeButton("取消", null);
            alertDialog.setPositiveButton("确认", view -> {
                // super.onBackPressed is called rather than onBackPressed, since the override
                // would route back into confirmExit and show the dialog again.
                super.onBackPressed();
                overridePendingTransition(0, R.anim.out_to_bottom);
            });
            alertDialog.show(getSupportFragmentManager(), "backCheck");
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void initView() {
        titleBar = getTitleBar();
        titleEdit = (EditText) $T(R.id.titleEdit);
        contentEdit = (EditText) $T(R.id.contentEdit);
        tagCloud = (TagCloudView) $T(R.id.tagCloud);

        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

        titleBar.setTitle("发布提问", true);
        titleBar.setLeftButton("取消", view -> {
            confirmExit();
        });
        titleBar.setRightButton("发布", view -> {

            if (submitting) return;
            // Checks run in order and stop at the first failure: empty title, empty content, a
            // title under five characters (a four-character title is rejected), then no category
            // chosen.
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                showToast("请输入标题");
                return;
            }
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                showToast("请输入内容");
                return;
            }
            if (titleEdit.getText().toString().length() < 5) {
                showToast("标题文字太少");
                return;
            }
            if (categoryDetails != null && selectedTags.size() > 0) {
                String tagChoices = "";

                // Example: positions 2 then 0 whose ids are 15 and 7 build "15,7," and the
                // trailing comma is then cut to give "15,7".
                for (Integer tag : selectedTags) {
                    tagChoices = tagChoices + String.valueOf(categoryDetails.get(tag).getId()) + ",";
                }

                tagChoices = tagChoices.substring(0, tagChoices.length() - 1);
                LogUtils.log("tagChoices=" + tagChoices);
                DisplayUtils.delayedClick(view, 5000);
                // The first attempt always sends hour flag "0".
                releaseQuestion("0", tagChoices);
            } else {
                showToast("未选择类别");
            }
        });

        tagCloud.setOnTagClickListener(this);
        CategoryRepository.getInstance().getSubCategory((category, fromCache, errMsg) -> {
            LogUtils.log("subCategory=" + JsonUtils.toJSONString(category));
            if (category == null) {
                return;
            }
            // The thread list supplies the selectable categories; a null category from the
            // repository leaves the tag cloud empty.
            categoryDetails = category.getThread();
            if (categoryDetails != null && categoryDetails.size() > 0) {
                // When the first entry has id 0 it is removed before the names are built, so each
                // tag's position matches its index in categoryDetails.
                if (categoryDetails.get(0).getId() == 0 || categoryDetails.get(0).getId() == 0) {
                    categoryDetails.remove(0);
                }
                List<String> listTags = new ArrayList<>();
                for (StudySubCategoryDetail detail : categoryDetails) {
                    listTags.add(detail.getName());
                }
                tagCloud.setTags(listTags);
            }
        });

    }

    @Override
    public void onTagClick(int position) {
        // Relies on the tag cloud's children being in the same order as the tags set from
        // categoryDetails.
        TextView item = (TextView) tagCloud.getChildAt(position);
        if (selectedTags.contains(position)) {
            //反选
            selectedTags.remove((Integer) position);
            item.setBackgroundResource(R.drawable.tag_item_cloud_normal);
            item.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            // A fourth pick is refused with a toast and its tag keeps the normal style.
            if (selectedTags.size() >= 3) {
                showToast("最多只能选择3个类别");
            } else {
                selectedTags.add(position);
                item.setBackgroundResource(R.drawable.tag_item_cloud_selected);
                item.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    public void releaseQuestion(String hourflag, String tagChoices) {
        submitting = true;
        ApiClient.getInstance()
                .releaseQuestion(tagChoices, hourflag, titleEdit.getText().toString(),
                        contentEdit.getText().toString(), new ResultCallback() {
                            @Override
                            public void onSuccess(Result result) {
                                if (checkResult(result)) {
                                    String flag = result.getDataStr("flag");
                                    // The flag may arrive as "1" or, when the number is rendered
                                    // as a decimal, as "1.0"; either opens a dialog whose confirm
                                    // button resends the same tags with hour flag "1".
                                    if (!TextUtils.isEmpty(flag) && ("1".equals(flag) || "1.0".equals(flag))) {
                                        TipsAlertDialog alertDialog = new TipsAlertDialog();
                                        alertDialog.setMessage(getString(R.string.qa_hours_alert_msg));
                                        alertDialog.setNegativeButton("继续编辑", null);
                                        alertDialog.setPositiveButton("继续发布", view -> {
                                            releaseQuestion("1", tagChoices);
                                        });
                                        alertDialog.setCancelable(false);
                                        alertDialog.show(getSupportFragmentManager(), "publish");
                                    } else {
                                        // Any other flag counts as posted: the returned openurl is
                                        // opened and this screen is finished.
                                        String url = result.getDataStr("openurl");
                                        AppLinkUtil.goUrl(activity, url);
                                        activity.finish();
                                    }
                                }
                                // Cleared after every success callback, including when the dialog
                                // is shown, so the dialog's resend or a new tap can submit again.
                                submitting = false;
                            }
                        });
    }
}
