/*
 * Shows the user's profile record from UserApi and lets the user edit it. initView binds the views
 * and initData builds the gender and certificate picker lists, then loads the record. A successful
 * load renders it through showUserInfo, copies an approved record into the stored UserInfo, and
 * saves the record as JSON under the config key "user_actual_info". Gender and certificate edits
 * go through modificationUserActualInfo, which changes the shared userActualInfo before sending
 * it. onRestart re-reads that same config key and renders it again.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNewActivity;
import com.meltetec.study.entity.DialogItemSelect;
import com.meltetec.study.entity.ResultBean;
import com.meltetec.study.entity.UserActualInfo;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.net.ResultCallback2;
import com.meltetec.study.net.UserApi;
import com.meltetec.study.widget.ItemSelectDialog;
import com.meltetec.study.widget.OkTipToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyInfoActivity extends BaseNewActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.head_icon)
    CircleImageView headIcon;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_secret)
    TextView tvSecret;
    @BindView(R.id.tv_sex_content)
    TextView tvSexContent;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_certificate)
    TextView tvCertificate;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_review_status)
    TextView tvReviewStatus;//头像审核状态

    private Unbinder unbinder;
    /**
     * Record shared by rendering, editing and caching. It stays null until the first successful
     * load, so the click handlers check it first; the gender and certificate dialogs open anyway,
     * and modificationUserActualInfo returns early while it is null.
     */
    private UserActualInfo userActualInfo;

    @Override
    protected int getViewRes() {
        return R.layout.my_info_main;
    }

    @Override
    public void initData() {
        initDialogItems();
        loadUserInfo();
    }

    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle("我的学籍");
        createLoading("加载中...");
    }

    /**
     * Picker options for the dialogs. Each item's type string is the numeric code sent in the
     * update, and its isSelect flag marks the current value when the dialog opens.
     */
    private List<DialogItemSelect> genderItems = new ArrayList<>();
    private List<DialogItemSelect> certificateItems = new ArrayList<>();

    /**
     * The certificate list is built so that index n holds code n for 1 to 4, with code -1 at index
     * 0; getCertificateLabel indexes the list by code and depends on this order.
     */
    private void initDialogItems() {
        DialogItemSelect certificate0 = new DialogItemSelect();
        certificate0.label = "暂无证书";
        certificate0.type = String.valueOf(-1);

        certificateItems.add(certificate0);

        DialogItemSelect certificate1 = new DialogItemSelect();
        certificate1.label = "人力资源管理师一级";
        certificate1.type = String.valueOf(1);

        certificateItems.add(certificate1);

        DialogItemSelect certificate2 = new DialogItemSelect();
        certificate2.label = "人力资源管理师二级";
        certificate2.type = String.valueOf(2);

        certificateItems.add(certificate2);

        DialogItemSelect certificate3 = new DialogItemSelect();
        certificate3.label = "人力资源管理师三级";
        certificate3.type = String.valueOf(3);

        certificateItems.add(certificate3);

        DialogItemSelect certificate4 = new DialogItemSelect();
        certificate4.label = "人力资源管理师四级";
        certificate4.type = String.valueOf(4);

        certificateItems.add(certificate4);


        DialogItemSelect male = new DialogItemSelect();
        male.label = "男";
        male.type = String.valueOf(1);

        genderItems.add(male);

        DialogItemSelect female = new DialogItemSelect();
        female.label = "女";
        female.type = String.valueOf(2);

        genderItems.add(female);

    }

    /**
     * Clears every flag, then marks and returns the item for the code. Codes 1 to 4 index the list
     * directly, so 3 gives index 3, whose type is "3". Any other code, such as -1, 0 or 7, falls
     * to index 0, the no-certificate entry.
     */
    private String getCertificateLabel(int certificate) {
        for (DialogItemSelect item : certificateItems) {
            item.isSelect = false;
        }

        switch (certificate) {
            case 1:
            case 2:
            case 3:
            case 4:
                certificateItems.get(certificate).isSelect = true;
                return certificateItems.get(certificate).label;
            default:
                certificateItems.get(0).isSelect = true;
                return certificateItems.get(0).label;
        }
    }


    /**
     * Code 1 maps to index 0 and code 2 maps to index 1. Any other value leaves no item marked and
     * returns a fixed placeholder label instead of a list entry.
     */
    private String getGenderLabel(int gender) {
        for (DialogItemSelect item : genderItems) {
            item.isSelect = false;
        }

        switch (gender) {
            case 1:
                genderItems.get(0).isSelect = true;
                return genderItems.get(0).label;
            case 2:
                genderItems.get(1).isSelect = true;
                return genderItems.get(1).label;
            default:
                return "未填写";

        }
    }

    private void loadUserInfo() {
        // The spinner is dismissed in onFailure and at the end of onSuccess.
        showLoading();
        UserApi.INSTANCE.getUserInfo(new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable d) {
                // Requests are collected here so that onDestroy can clear them.
                getMDisposable().add(d);
            }

            @Override
            public void onFailure(String s) {
                // On failure only the spinner is hidden, and the views keep whatever they showed
                // before.
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (result.isResult()) {
                    userActualInfo = result.getData(UserActualInfo.class);
                    if(userActualInfo != null){
                        showUserInfo(userActualInfo);
                        // Only an approved record is copied into the stored UserInfo. A pending
                        // record is still rendered above and cached below.
                        if(userActualInfo.isApproved()){
                            UserInfo userInfo = UserInfo.getUserInfo();
                            if(userInfo != null){
                                userInfo.setAvatar_url((userActualInfo.getAvatarver()));
                                userInfo.setNickname(userActualInfo.getNickName());
                                userInfo.setStudentid(userActualInfo.getStudentid());
                                userInfo.setMobile(userActualInfo.getMobile());
                                userInfo.setQq(userActualInfo.getQq());
                                userInfo.setIsVip(userActualInfo.getVip() == 1);

                                UserInfo.saveUserInfo(userInfo);

                            }
                        }
                        // Saved under the key that onRestart reads back.
                        ConfigUtil.save("user_actual_info", userActualInfo);
                    }
                } else {
                    // A rejected result leaves userActualInfo holding the newly parsed data, or
                    // null, and does not render it.
                    showError(result);
                }
                dismissLoading();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and finishes the activities
     * above it, rather than stacking a second copy.
     */
    public static void launchActivity(Context context){
        Intent intent = new Intent(context, MyInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * For an unapproved record, the pending tmp values for name, description and avatar win
     * whenever they are non-empty. Otherwise the approved fields are shown.
     */
    private void showUserInfo(UserActualInfo userActualInfo) {

        String realName = userActualInfo.getRealname();
        if(!userActualInfo.isApproved() && !TextUtils.isEmpty(userActualInfo.getTmpRealName())){
            realName = userActualInfo.getTmpRealName();
        }

        // A pubname of 1 shows the real name, and an empty name leaves the label's previous text.
        // Any other value hides the name and shows the secret label instead.
        if(userActualInfo.getPubname() == 1){
            tvSecret.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(realName)) {
                tvName.setText(realName);
            }
        }else{
            tvSecret.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
        }
        tvSexContent.setText(getGenderLabel(userActualInfo.getGender()));

        // The city text is set only when a district id exists. Province and city are joined with
        // no separator.
        if (!TextUtils.isEmpty(userActualInfo.getDistrictid())) {
            tvCity.setText(userActualInfo.getResideprovince() + userActualInfo.getResidecity());
        }

        tvCertificate.setText(getCertificateLabel(userActualInfo.getCertificate()));
        String description = userActualInfo.getDescription();
        if(!userActualInfo.isApproved() && !TextUtils.isEmpty(userActualInfo.getTmpDescription())){
            description = userActualInfo.getTmpDescription();
        }
        if(!TextUtils.isEmpty(description)){
            tvIntroduction.setText(description);
        }


        // The string concatenation passes setText text, whatever type the getter returns.
        tvNo.setText(userActualInfo.getStudentid() + "");
        if (!TextUtils.isEmpty(userActualInfo.getNickName())) {
            tvNickName.setText(userActualInfo.getNickName());
        }

        // The review-status label is shown only while the record is unapproved.
        if(userActualInfo.isApproved()){
            tvReviewStatus.setVisibility(View.GONE);
        }else{
            tvReviewStatus.setVisibility(View.VISIBLE);
        }

        String avatarUrl = userActualInfo.getAvatarver();
        if(!userActualInfo.isApproved() && !TextUtils.isEmpty(userActualInfo.getTmpAvatar())){
            avatarUrl = userActualInfo.getTmpAvatar();
        }
        // Loads the pending avatar if one was chosen and review is not finished.
        GlideHelper.Companion.getInstance().loadImage(this, avatarUrl, headIcon);
    }


    /**
     * 选择性别、证书后提交修改
     */
    public void modificationUserActualInfo(String gender, String certificate) {
        // Nothing is sent before the first load succeeds.
        if (userActualInfo == null) {
            return;
        }

        // Both old codes are captured so that a failure or a rejected result can restore them.
        final int oldGender = userActualInfo.getGender();
        final int oldCertificate = userActualInfo.getCertificate();
        // The shared object is updated before the request is sent and restored if it is rejected.
        if (!TextUtils.isEmpty(gender)) {
            // The dialog type strings parse as integers. For example, the no-certificate entry
            // gives -1.
            userActualInfo.setGender(Integer.parseInt(gender));
        }

        if (!TextUtils.isEmpty(certificate)) {
            userActualInfo.setCertificate(Integer.parseInt(certificate));
        }

        showLoading();
        UserApi.INSTANCE.updatePersonalInfo(userActualInfo, new ResultCallback2<ResultBean<Object>>() {
            @Override
            public void onDisposable(Disposable d) {
                getMDisposable().add(d);
            }

            @Override
            public void onFailure(String s) {
                userActualInfo.setGender(oldGender);
                userActualInfo.setCertificate(oldCertificate);
                dismissLoading();
            }

            @Override
            public void onSuccess(ResultBean<Object> result) {
                if (result.isResult()) {
                    // Each dialog caller passes exactly one code, so an empty gender means a
                    // certificate edit. getCertificateLabel also moves the dialog's selection flag
                    // to the new value.
                    if (TextUtils.isEmpty(gender)) {
                        tvCertificate.setText(getCertificateLabel(Integer.parseInt(certificate)));
                    } else {
                        tvSexContent.setText(getGenderLabel(Integer.parseInt(gender)));
                    }

                    // Persisted so that onRestart renders the updated codes.
                    ConfigUtil.save("user_actual_info", userActualInfo);
                } else {
                    userActualInfo.setGender(oldGender);
                    userActualInfo.setCertificate(oldCertificate);
                    showError(result);
                }
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Responds only to request code 5656 with RESULT_OK. Setting approved to false makes
        // showUserInfo show the new tmpAvatar and the review label, and it also lets the pending
        // name and description take precedence.
        if (resultCode == RESULT_OK && requestCode == 5656) {
            String imageUrl = data.getStringExtra("imgUri");
            if (!TextUtils.isEmpty(imageUrl)) {
                userActualInfo.setApproved(false);
                userActualInfo.setTmpAvatar(imageUrl);
                ConfigUtil.save("user_actual_info", userActualInfo);
                showUserInfo(userActualInfo);
                OkTipToast.toastOkTip(this, "头像审核中，请勿重复提交");
            }
        }
    }

    @OnClick({R.id.layout_head, R.id.layout_nick_name, R.id.layout_name, R.id.layout_sex, R.id.layout_city, R.id.layout_certificate, R.id.layout_introduction})
    public void onClick(View view) {
        // The nickname, name and introduction rows share one editing screen, selected by
        // updateType 1, 2 and 3. The avatar, city, gender and certificate rows each have their own
        // flow.
        switch (view.getId()) {
            case R.id.layout_nick_name://昵称
                if (userActualInfo != null) {
                    userActualInfo.setUpdateType(1);
                    userActualInfo.setNickName(userActualInfo.getNickName());
                    ModificationUserInfo.startThis(this, userActualInfo);
                }
                break;
            case R.id.layout_head://头像
                if (userActualInfo != null) {
                    CropActivity.startThis(this, userActualInfo.getBigAvatarver());
                }
                break;
            case R.id.layout_name:
                if (userActualInfo != null) {
                    userActualInfo.setUpdateType(2);
                    ModificationUserInfo.startThis(this, userActualInfo);
                }
                break;
            case R.id.layout_sex://性别
                ItemSelectDialog genderDialog = new ItemSelectDialog();
                // The dialog gets genderItems, whose isSelect flags were set by the last
                // getGenderLabel call, so the current gender appears selected.
                genderDialog.show(getFragmentManager(), "选择性别", select -> {
                    genderDialog.dismiss();
                    modificationUserActualInfo(select.type, null);
                }, genderItems);

                break;
            case R.id.layout_city://地区
                if (userActualInfo != null) {
                    CityActivity.startThis(this, userActualInfo, null);
                }
                break;
            case R.id.layout_certificate://证书
                ItemSelectDialog certDialog = new ItemSelectDialog();
                // Passes certificateItems, which are marked by the last getCertificateLabel call.
                // The chosen type is sent as the certificate code and gender is left unchanged.
                certDialog.show(getFragmentManager(), "选择证书", select -> {
                    certDialog.dismiss();
                    modificationUserActualInfo(null, select.type);
                }, certificateItems);

                break;
            case R.id.layout_introduction://个人介绍
                if (userActualInfo != null) {
                    userActualInfo.setUpdateType(3);
                    ModificationUserInfo.startThis(this, userActualInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the requests registered in onDisposable before unbind sets the bound view fields
        // to null.
        getMDisposable().clear();
        unbinder.unbind();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the stopped activity returns to the foreground. It replaces userActualInfo
        // with the cached copy and renders it, so a pending avatar saved in onActivityResult is
        // still shown.
        String uai = ConfigUtil.getConfigValue("user_actual_info");
        if(!TextUtils.isEmpty(uai)){
            userActualInfo = JsonUtils.parseObject(uai, UserActualInfo.class);
            showUserInfo(userActualInfo);
        }
    }
}
