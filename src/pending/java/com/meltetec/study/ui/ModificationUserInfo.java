/*
 * Edits one profile field, chosen by the update type of the UserActualInfo extra: 1 nickname, 2
 * real name with a public-name toggle, 3 personal description. bindUserInfo shows the matching
 * views and current value, then save validates the entry and dispatches it. The nickname is sent
 * through its own request. Real name and description go into the object's pending fields with
 * approval cleared, and the whole object is sent. On a successful response the object is cached
 * and the screen finishes, while the saving flag blocks repeat saves during a request.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserActualInfo;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.network.ResultCallback2;
import com.meltetec.study.network.UserApi;
import com.meltetec.study.util.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * 编辑昵称、姓名或个人简介
 */
public class ModificationUserInfo extends BaseNewActivity implements View.OnClickListener {

    private LinearLayout descriptionContainer;  // 编辑个人简介的容器布局
    private RelativeLayout nameContainer;       // 编辑昵称或者姓名的容器布局
    private TitleBar titleBar;                  // Title布局
    private EditText nameEdit;                  // 昵称或姓名编辑
    private EditText descriptionEdit;           // 个人简介
    private TextView wordCount;                 // 字数统计
    private Button saveButton;                  // 保存按钮
    /**
     * Read from the "userInfo" extra and changed by the toggle and save paths before being sent
     * and cached; when null, binding and saving do nothing.
     */
    private UserActualInfo userActualInfo;
    private LinearLayout publicToggle; // 控制是否公开名字
    private ImageView publicIcon;

    @Override
    protected int getViewRes() {
        return R.layout.activity_modification_user_info;
    }

    @Override
    public void initView() {
        nameContainer = findViewById(R.id.rl_edit_name_container);
        descriptionContainer = findViewById(R.id.ll_edit_contributor_container);
        nameEdit = findViewById(R.id.et_name);
        descriptionEdit = findViewById(R.id.et_contributor);
        wordCount = findViewById(R.id.tv_word_count);
        saveButton = findViewById(R.id.bt_save);
        publicToggle = findViewById(R.id.btn_public_toggle);
        publicIcon = findViewById(R.id.public_icon);

        saveButton.setOnClickListener(this);
        titleBar = findViewById(R.id.public_title_bar);

        userActualInfo = (UserActualInfo) getIntent().getSerializableExtra("userInfo");
        bindUserInfo();

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter updates only while the text is at most 180 characters; beyond that
                // it keeps its last value.
                if (s.length() <= 180) {
                    wordCount.setText(s.length() + "/180");
                }
            }
        });


    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.bt_save) {
            save();
        }
    }

    /**
     * Set just before a request starts and cleared by both onFailure and onSuccess; a failed empty
     * check never sets it.
     */
    private boolean saving;

    private void save() {
        if (saving || userActualInfo == null) {
            return;
        }
        int type = userActualInfo.getUpdateType();
        // Update types other than 1, 2 or 3 save nothing.
        switch (type) {
            case 1: {
                // Names are trimmed, so a whitespace-only entry counts as empty and shows the
                // prompt.
                String nickName = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(nickName)) {
                    saving = true;
                    saveNickName(nickName);
                    return;
                } else {
                    showToast("请填写昵称");
                }
                break;
            }
            case 2: {
                String realName = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(realName)) {
                    saving = true;
                    saveRealName(realName);
                    return;
                } else {
                    showToast("请填写姓名");
                }
                break;
            }
            case 3: {
                // Unlike the names, the description is not trimmed, so any non-empty text, even
                // spaces, is sent.
                String description = descriptionEdit.getText().toString();
                if (!TextUtils.isEmpty(description)) {
                    saving = true;
                    saveDescription(description);
                    return;
                } else {
                    showToast("请输入个人简历");
                }
                break;
            }
        }
    }

    /**
     * Mirrors pubname == 0 on the real-name screen; the toggle flips this flag and the object's
     * pubname together.
     */
    private boolean anonymous;

    private void bindUserInfo() {
        if (userActualInfo == null) {
            return;
        }
        int type = userActualInfo.getUpdateType();
        switch (type) {
            case 1: {
                titleBar.setTitle("昵称");
                publicToggle.setVisibility(View.GONE);

                if (TextUtils.isEmpty(userActualInfo.getNickName())) {
                    nameEdit.setHint("请输入昵称");
                } else {
                    nameEdit.setText(userActualInfo.getNickName());
                    nameEdit.setSelection(userActualInfo.getNickName().length());
                }
                break;
            }
            case 2: {
                titleBar.setTitle("填写姓名");
                // pubname 0 means hidden; any other value is normalised to 1, e.g. 2 becomes 1 and
                // is sent that way if the user saves.
                if (userActualInfo.getPubname() == 0) {
                    publicIcon.setImageResource(R.drawable.icon_user_public_false);
                    anonymous = true;
                } else {
                    publicIcon.setImageResource(R.drawable.icon_user_public_true);
                    userActualInfo.setPubname(1);
                }

                String realName = userActualInfo.getRealname();
                // While a change is unapproved, the pending value is shown instead of the approved
                // one, so the user edits what they last submitted.
                if (!userActualInfo.isApproved()) {
                    realName = userActualInfo.getTmpRealName();
                }
                if (TextUtils.isEmpty(realName)) {
                    nameEdit.setHint("请输入真实姓名");
                } else {
                    nameEdit.setText(realName);
                    nameEdit.setSelection(realName.length());
                }

                publicToggle.setOnClickListener(v -> {
                    if (anonymous) {
                        publicIcon.setImageResource(R.drawable.icon_user_public_true);
                        userActualInfo.setPubname(1);
                        anonymous = false;
                    } else {
                        publicIcon.setImageResource(R.drawable.icon_user_public_false);
                        userActualInfo.setPubname(0);
                        anonymous = true;
                    }
                });
                break;
            }
            case 3: {
                nameContainer.setVisibility(View.GONE);
                descriptionContainer.setVisibility(View.VISIBLE);
                titleBar.setTitle("个人简介");
                String description = userActualInfo.getDescription();
                if (!userActualInfo.isApproved()) {
                    //未修改 或者修改未审核
                    description = userActualInfo.getTmpDescription();
                }
                if (!TextUtils.isEmpty(description)) {
                    // Text over 180 characters is cut to fit the counter, e.g. 200 characters
                    // become the first 180 and the label reads 180/180.
                    if (description.length() > 180) {
                        description = description.substring(0, 180);
                    }
                    descriptionEdit.setText(description);
                    descriptionEdit.setSelection(description.length());
                    wordCount.setText(description.length() + "/180");
                }
                break;
            }
        }

    }


    /**
     * Only the pending description changes and approval is cleared; the approved description field
     * is left as it was.
     */
    private void saveDescription(String description) {
        userActualInfo.setApproved(false);
        userActualInfo.setTmpDescription(description);
        uploadInfo();
    }

    /**
     * Same pattern as saveDescription; the current pubname choice travels with the object.
     */
    private void saveRealName(String realName) {
        userActualInfo.setApproved(false);
        userActualInfo.setTmpRealName(realName);
        uploadInfo();
    }

    /**
     * Sends the whole object, so the pending text, cleared approval and pubname are submitted in
     * one call. The disposable is collected so onDestroy can clear it. A false result shows the
     * error and keeps the screen open, and saving is reset on every outcome.
     */
    private void uploadInfo() {
        UserApi.instance.updatePersonalInfo(userActualInfo, new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable disposable) {
                getMDisposable().add(disposable);
            }

            @Override
            public void onFailure(String message) {
                saving = false;
            }

            @Override
            public void onSuccess(ResultBean<Object> resultBean) {
                if (resultBean.isResult()) {
                    cacheAndFinish();
                } else {
                    showError(resultBean);
                }
                saving = false;
            }
        });
    }

    /**
     * Stores the updated object under "user_actual_info" so the edited values outlive this screen.
     */
    private void cacheAndFinish() {
        ConfigUtil.save("user_actual_info", userActualInfo);
        finish();
    }

    /**
     * Sends only the nickname. On success it writes the new name into the stored UserInfo, if one
     * exists, and into userActualInfo before caching.
     */
    private void saveNickName(String nickName) {
        UserApi.instance.updateNickName(nickName, new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable disposable) {
                getMDisposable().add(disposable);
            }

            @Override
            public void onFailure(String message) {
                saving = false;
            }

            @Override
            public void onSuccess(ResultBean<Object> resultBean) {
                if (resultBean.isResult()) {
                    UserInfo userInfo = UserInfo.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setNickname(nickName);
                        UserInfo.saveUserInfo(userInfo);
                    }
                    if (userActualInfo != null) {
                        userActualInfo.setNickName(nickName);
                        cacheAndFinish();

                    }
                    finish();
                } else {
                    showError(resultBean);
                }
                saving = false;
            }
        });
    }

    private void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * The caller sets the update type on the object beforehand; it travels as a Serializable extra
     * under "userInfo".
     */
    public static void startThis(Context context, UserActualInfo userActualInfo) {
        Intent intent = new Intent(context, ModificationUserInfo.class);
        intent.putExtra("userInfo", userActualInfo);
        context.startActivity(intent);
    }

    /**
     * Clears the request disposables collected in the onDisposable callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMDisposable().clear();
    }
}
