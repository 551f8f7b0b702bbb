/*
 * Connects MyInfoActivity to its inflated layout. ButterKnife.bind in the activity finds this
 * class by name, and the returned Unbinder is what onDestroy calls. The constructor looks up each
 * bound view by id and assigns it to the activity field. It also attaches click listeners to seven
 * layout rows, and each listener forwards to the activity's onClick, which switches on the view
 * id. unbind reverses both steps.
 */
package com.meltetec.study.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MyInfoActivity target;

    public MyInfoActivity_ViewBinding(MyInfoActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
        this.target = target;

        // Each lookup raises an error naming the described field when the id is missing or the
        // view has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.headIcon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'headIcon'", CircleImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSecret = Utils.findRequiredViewAsType(source, R.id.tv_secret, "field 'tvSecret'", TextView.class);
        target.tvSexContent = Utils.findRequiredViewAsType(source, R.id.tv_sex_content, "field 'tvSexContent'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvCertificate = Utils.findRequiredViewAsType(source, R.id.tv_certificate, "field 'tvCertificate'", TextView.class);
        target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
        target.tvReviewStatus = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'tvReviewStatus'", TextView.class);

        View view;
        // The row is kept in a field so that unbind can remove its listener. The debouncing
        // listener filters rapid repeat clicks before calling onClick.
        view = Utils.findRequiredView(source, R.id.layout_head, "method 'onClick'");
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_nick_name, "method 'onClick'");
        nickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_name, "method 'onClick'");
        studentIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_sex, "method 'onClick'");
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_city, "method 'onClick'");
        cityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_certificate, "method 'onClick'");
        certificateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_introduction, "method 'onClick'");
        descriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target to a local and sets the field to null first, so a second call throws
        // instead of clearing the fields again.
        MyInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Sets the activity's view fields to null so that they no longer point at the old layout
        // after unbinding.
        target.mTitleBar = null;
        target.headIcon = null;
        target.tvNickName = null;
        target.tvNo = null;
        target.tvName = null;
        target.tvSecret = null;
        target.tvSexContent = null;
        target.tvCity = null;
        target.tvCertificate = null;
        target.tvIntroduction = null;
        target.tvReviewStatus = null;

        // Removes each row's listener, so a click after unbinding does not reach the activity, and
        // then drops the reference.
        avatarView.setOnClickListener(null);
        avatarView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        studentIdView.setOnClickListener(null);
        studentIdView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        cityView.setOnClickListener(null);
        cityView = null;
        certificateView.setOnClickListener(null);
        certificateView = null;
        descriptionView.setOnClickListener(null);
        descriptionView = null;
    }

    /**
     * Row views are kept only so that unbind can detach their listeners.
     */
    private View avatarView;

    private View nickNameView;

    private View studentIdView;

    private View genderView;

    private View cityView;

    private View certificateView;

    private View descriptionView;
}
