/*
 * Collects a feedback text, an optional phone or QQ contact and up to maxImageCount pictures, and
 * posts them to the server. Pictures come back through pickLauncher. Each compressed path is added
 * to selectedImages with status 1 and uploaded at once. A successful upload stores its URL in
 * uploadedUrls under that path and sets status 2; a failed one sets status 3, and tapping such a
 * picture uploads it again. Submit is enabled only while the description has text. It checks the
 * phone format, may ask once about contact details, then sends the text with at most two URLs.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.ToastHelper;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.api.ApiClient2;
import com.meltetec.study.api.RequestListener;
import com.meltetec.study.api.ResultCallback;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.entity.Result;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.chat.UploadImageBean;
import com.meltetec.study.ui.chat.adapter.UploadPhotoAdapter;
import com.meltetec.study.util.ImagePreviewHelper;
import com.meltetec.study.util.PhotoPicker;
import com.meltetec.study.widget.DividerItemDecoration2;
import com.meltetec.study.widget.TipsAlertDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.tools.MediaUtils;

import com.lorsavan.support.util.DensityUtils;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseNoInitDataActivity {

    /**
     * 是否已处理过联系方式提示
     */
    private boolean contactTipHandled = false;

    /**
     * 反馈类型
     */
    private int feedbackType = 1;
    /**
     * 反馈类型：注销账号
     */
    private final static int FEEDBACK_TYPE_CANCEL_ACCOUNT = 10010;
    /**
     * Default type used by launchActivity(Context), which gives the plain feedback screen.
     */
    private final static int FEEDBACK_TYPE_OTHER = 10011;
    private final static int FEEDBACK_TYPE_QUESTION_ANSWER = 10012;

    /**
     * Read from the "feed_type" extra; it picks the title and hint, and for account cancelling it
     * also picks the prefix added to the description.
     */
    private int feedType = 10011;
    /**
     * Read from the "chat_id" extra (0 when absent) and passed unchanged to the feedback request.
     */
    private int chatId = 0;
    EditText descriptionEdit;
    EditText qqEdit;
    EditText phoneEdit;
    TitleBar titleBar;

    /**
     * Attached to the title bar's right button only while the description is not empty; otherwise
     * the button gets null.
     */
    View.OnClickListener submitListener;
    /**
     * The same list object is handed to the adapter, so changes here followed by notify calls
     * update the shown pictures. Status is 1 after picking, 2 after a successful upload and 3
     * after a failed one.
     */
    private ArrayList<UploadImageBean> selectedImages = new ArrayList<>();
    /**
     * Server URLs, keyed by the local path of the picture they were uploaded from.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<>();

    //选图回调
    private ActivityResultLauncher<Intent> pickLauncher;

    private RecyclerView picRecyclerView;

    private UploadPhotoAdapter photoAdapter;

    /**
     * Limits both how many pictures can be picked and the count shown; submitFeedback reads at
     * most two URLs.
     */
    private int maxImageCount = 2;

    /**
     * Only marks the prompt as answered; the user must tap submit again, and no dialog appears
     * that time.
     */
    private void onContactTipConfirm(View view) {
        contactTipHandled = true;
    }

    /**
     * Also saves "notshow_contact_tips", so later submits skip the prompt on later visits too.
     */
    private void onContactTipIgnore(View view) {
        contactTipHandled = true;
        ConfigUtil.save("notshow_contact_tips", true);
    }

    private void onSubmitClick(View view) {
        DisplayUtils.delayedClick(view, 5000);
        DisplayUtils.hideKb(activity);
        // The phone is optional, so its format is checked only when something was typed.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            if (!DisplayUtils.checkMobile(phoneEdit.getText().toString())) {
                showToast("请检查手机号是否输入正确");
                return;
            }
        }
        // The prompt is skipped when either contact is filled, when it was turned off before, or
        // when it was already answered on this screen.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString()) || !TextUtils.isEmpty(qqEdit.getText().toString()) || ConfigUtil.getBooleanConfigValue("notshow_contact_tips") || contactTipHandled) {
            showSubmitDialog();
        } else {
            final TipsAlertDialog dialog = new TipsAlertDialog();
            dialog.setMessage("添加QQ号、手机号联系方式方便告知您反馈的结果，确定不输入吗?");
            dialog.setPositiveButton("我去添加", v -> {
                this.onContactTipConfirm(v);
            });
            dialog.setNegativeButton("不再提示", v -> {
                onContactTipIgnore(v);
            });
            dialog.show(getSupportFragmentManager(), "Contact");
        }


    }

    private void onCancelClick(View view) {
        handleBack();
    }


    /**
     * 删除已上传图片
     */
    private void removeUploadedUrl(int index) {
        // Must run before removeImage, because it looks up the path at the same index that
        // removeImage deletes.
        if (index < selectedImages.size()) {
            uploadedUrls.remove(selectedImages.get(index).getImage());
        }
    }

    /**
     * 删除展示列表图片
     */
    private void removeImage(int index) {
        if (index < selectedImages.size()) {
            selectedImages.remove(index);
            photoAdapter.notifyItemRemoved(index);
            // Reports an insert at index size only when the list drops from full to one below the
            // maximum. For example, with maxImageCount 2, deleting from 2 pictures leaves 1, and
            // an item is reported inserted at 1.
            if (selectedImages.size() == maxImageCount - 1) photoAdapter.notifyItemInserted(selectedImages.size());
            // Rebinds every item from index onward, since their positions moved down by one.
            photoAdapter.notifyItemRangeChanged(index, selectedImages.size());
        }
    }

    private void showSubmitDialog() {
        // The loading dialog is dismissed in the request's onSuccess.
        loadingDialog.show();
        submitFeedback();
    }


    private void updateImageCount() {
        // The count shows uploaded pictures, not selected ones. With two pictures picked and one
        // uploaded, it is filled with 1 and 2.
        imageCountText.setText(getString(R.string.feedback_upload_img, uploadedUrls.size(), maxImageCount));
    }


    TextView imageCountText;

    /**
     * 初始化图片列表
     */
    private void initPicRecyclerView() {
        picRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        picRecyclerView.addItemDecoration(new DividerItemDecoration2(this, RecyclerView.HORIZONTAL, DensityUtils.dip2px(this, 12), ContextCompat.getColor(this, R.color.white), false));
        photoAdapter = new UploadPhotoAdapter(this, maxImageCount, selectedImages);
        picRecyclerView.setAdapter(photoAdapter);

        photoAdapter.setAddPicClickListener(new UploadPhotoAdapter.AddPicClickListener() {
            @Override
            public void onAddPicClick() {
                pickImages();
            }
        });
        photoAdapter.setItemClickListener(new UploadPhotoAdapter.ItemClickListener() {

            @Override
            public void deleteClick(int position) {
                // Uploaded pictures lose their URL and the count is redrawn. Failed ones are only
                // removed. A picture still at status 1 ignores the delete tap.
                if (selectedImages.get(position).getStatus() == 2) {
                    removeUploadedUrl(position);
                    removeImage(position);
                    updateImageCount();
                } else if (selectedImages.get(position).getStatus() == 3) {
                    removeImage(position);
                }
            }

            @Override
            public void onItemClick(int position) {
                // An uploaded picture opens the preview. A failed one is uploaded again from the
                // same path, and its status stays 3 until a success sets it to 2.
                if (selectedImages.get(position).getStatus() == 2) {
                    previewImage(position);
                } else if (selectedImages.get(position).getStatus() == 3) {
                    uploadImage(selectedImages.get(position).getImage());
                }
            }
        });
    }

    private void registerPicker() {
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK is handled, so a cancelled pick changes nothing.
                if (result != null && result.getResultCode() == RESULT_OK) {
                    onPickResult(result);
                }
            }
        });
    }


    private void onPickResult(ActivityResult result) {
        if (result.getData() != null) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(result.getData());
            if (!list.isEmpty()) {

                for (LocalMedia media : list) {
                    // A missing width or height is read from the file, using the image reader or
                    // the video reader according to the MIME type.
                    if (media.getWidth() == 0 || media.getHeight() == 0) {
                        MediaExtraInfo imageSize;
                        if (PictureMimeType.isHasImage(media.getMimeType())) {
                            imageSize = MediaUtils.getImageSize(media.getPath());
                            media.setWidth(imageSize.getWidth());
                            media.setHeight(imageSize.getHeight());
                        } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                            imageSize = MediaUtils.getVideoSize(this, media.getPath());
                            media.setWidth(imageSize.getWidth());
                            media.setHeight(imageSize.getHeight());
                        }
                    }
                    // Only items with a compressed path are added and uploaded; others are skipped
                    // without notice.
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        selectedImages.add(new UploadImageBean(media.getCompressPath(), 1));
                        uploadImage(media.getCompressPath());
                    }

                }

                // Passes the same list the adapter already holds, so it redraws with the new
                // entries.
                photoAdapter.setList(selectedImages);
            }
        }
    }

    private void onUploadSuccess(ResultBean<Object> result, String path) {
        // A null result or a false result marks every picture with this path as failed.
        if (result == null || !result.isResult()) {
            markUploadFailed(path);
        } else {
            // When the result is fine but its data is null, nothing changes and the picture keeps
            // status 1.
            if (result.getData() != null) {
                String url = (String) result.getData();
                uploadedUrls.put(path, url);
                updateImageCount();
                // Every entry with this path is set to 2, so picking the same path twice marks
                // both.
                for (UploadImageBean image : selectedImages) {
                    if (image.getImage().equals(path)) {
                        image.setStatus(2);
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }


        }
    }

    private void previewImage(int position) {
        List<String> list = new ArrayList<>();
        // The preview lists the paths of all shown pictures, whatever their status, and opens at
        // the tapped one.
        for (UploadImageBean bean : photoAdapter.getData()) {
            list.add(bean.getImage());
        }
        ImagePreviewHelper.INSTANCE.showImages(this, list, position, 1);
    }

    private void pickImages() {
        // Pending and failed pictures count too. For example, with max 2 and one picture present,
        // the picker may return 1.
        int remaining = maxImageCount - selectedImages.size();
        PhotoPicker.INSTANCE.onPhotoMethod(this, pickLauncher, remaining);
    }

    private void submitFeedback() {
        String score1 = "";
        String score2 = "";
        // The URLs go in the order the pictures are shown.
        List<String> urls = new ArrayList<>();
        for (UploadImageBean image : selectedImages) {
            // Pictures that were not uploaded are skipped, so the list closes up. If the first
            // upload failed and the second succeeded, score1 gets the second URL and score2 stays
            // "".
            if (uploadedUrls.containsKey(image.getImage())) {
                urls.add(uploadedUrls.get(image.getImage()));
            }
        }
        if(urls.size()>=1){
            score1 = urls.get(0);
        }
        if(urls.size()==2){
            score2 = urls.get(1);
        }
        String des = descriptionEdit.getText().toString();
        if(feedType==FEEDBACK_TYPE_CANCEL_ACCOUNT){
            // For account cancelling, the server gets the fixed prefix followed by the typed
            // reason.
            des = "注意！此用户申请注销账号，原因：" + des;
        }
        ApiClient.getInstance().feedback(this, feedbackType, des, score1, score2, phoneEdit.getText().toString(), qqEdit.getText().toString(), chatId, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                loadingDialog.dismiss();
                if (checkResult(result)) {
                    if (TextUtils.isEmpty(result.getMsg())) {
                        ToastHelper.INSTANCE.showText("提交成功，感谢你帮我们完善产品！");
                    } else {
                        ToastHelper.INSTANCE.showText(result.getMsg());
                    }
                    // Waits 2000 ms before closing, which leaves the toast time to show.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            }

        });
    }

    private void uploadImage(String path) {
        ApiClient2.INSTANCE.uploadImg(new File(path), new RequestListener<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable disposable) {
                // The subscription goes into the activity's shared disposables set.
                disposables.add(disposable);
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.INSTANCE.showText(msg);
                markUploadFailed(path);
            }

            @Override
            public void onSuccess(ResultBean<Object> result) {
                // Once the screen is closing, a late success no longer touches the list or the
                // adapter.
                if (isFinishing()) {
                    return;
                }
                onUploadSuccess(result, path);
            }
        });
    }

    private void markUploadFailed(String path) {
        for (UploadImageBean image : selectedImages) {
            if (image.getImage().equals(path)) {
                // Sets status 3 on every entry with this path, then redraws the whole list.
                image.setStatus(3);
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        // Runs first so the launcher exists before any add-picture tap.
        registerPicker();
        titleBar = getTitleBar();
        feedType = getIntent().getIntExtra("feed_type", 10011);
        chatId = getIntent().getIntExtra("chat_id", 0);
        descriptionEdit = findViewById(R.id.et_description);
        qqEdit = findViewById(R.id.et_qq);
        phoneEdit = findViewById(R.id.et_phone);
        picRecyclerView = findViewById(R.id.rv_pic);
        imageCountText = findViewById(R.id.img_count_text);
        initPicRecyclerView();

        // Reset to 1 here. Only the question-answer entry changes it to 2; account cancelling
        // keeps 1.
        feedbackType = 1;
        if (feedType == FEEDBACK_TYPE_CANCEL_ACCOUNT) {

            titleBar.setTitle("注销账号");
            descriptionEdit.setHint("亲爱的，请问是什么原因导致您想注销呢？不妨留言，我们来帮您想想更好的解决方案吧~");
        } else if (feedType == FEEDBACK_TYPE_QUESTION_ANSWER) {
            titleBar.setTitle(getString(R.string.title_feedback_question_answer));
            feedbackType = 2;
        }

        submitListener = v -> {
            onSubmitClick(v);
        };
        titleBar.setLeftButton("取消", v -> onCancelClick(v));
        // Starts disabled: greyed colour and no listener, until the description gets text.
        titleBar.setRightButton("提交", R.color.title_right_disable, null);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, even a space, enables submitting.
                if (s.length() > 0) {
                    titleBar.setRightButton("提交", R.color.title_right, submitListener);
                } else {
                    titleBar.setRightButton("提交", R.color.title_right_disable, null);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Goes through handleBack, so unsaved input asks for confirmation first.
        handleBack();
    }


    private void onExitConfirm(View v) {
        // Calls the parent directly, skipping this class's onBackPressed and its confirmation.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the launcher that registerPicker created.
        pickLauncher.unregister();
    }

    void handleBack() {
        // Leaves at once only when the description is empty and no picture is listed, whatever its
        // status.
        if (TextUtils.isEmpty(descriptionEdit.getText().toString()) && selectedImages.size() <= 0) {
            super.onBackPressed();
            return;
        }

        final TipsAlertDialog dialog = new TipsAlertDialog();
        dialog.setMessage(getString(R.string.alert_feedback_edit_content));
        dialog.setPositiveButton("确认", v -> {
            this.onExitConfirm(v);
        });
        dialog.setNegativeButton("取消", null);
        dialog.show(getSupportFragmentManager(), "backCheck");
    }

    public static void launchActivity(Context from) {
        launchActivity(from, FEEDBACK_TYPE_OTHER);
    }

    public static void launchActivity(Context from, int type) {
        launchActivity(from, type, 0);
    }

    public static void launchActivity(Context from, int type, int chatId) {
        // No task flag is added, so from should be an Activity context.
        Intent intent = new Intent(from, FeedBackActivity.class);
        intent.putExtra("feed_type", type);
        intent.putExtra("chat_id", chatId);
        from.startActivity(intent);
    }

}
