package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;

/**
 * Holds thirteen views of R.layout.profile under a LinearLayout root. Apart from iconAvator, the
 * icon fields are TextViews, not images.
 */
public final class ProfileBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView iconAvator;

  @NonNull
  public final TextView iconPhone;

  @NonNull
  public final TextView iconStudent;

  @NonNull
  public final TextView iconStudentId;

  @NonNull
  public final TextView iconTeacher;

  @NonNull
  public final TextView iconTeacherId;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvStudent;

  @NonNull
  public final TextView tvStudentId;

  @NonNull
  public final TextView tvTeacher;

  @NonNull
  public final TextView tvTeacherId;

  private ProfileBinding2(@NonNull LinearLayout rootView, @NonNull CircleImageView iconAvator,
      @NonNull TextView iconPhone, @NonNull TextView iconStudent, @NonNull TextView iconStudentId,
      @NonNull TextView iconTeacher, @NonNull TextView iconTeacherId, @NonNull TitleBar titleBar,
      @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvStudent, @NonNull TextView tvStudentId, @NonNull TextView tvTeacher,
      @NonNull TextView tvTeacherId) {
    this.rootView = rootView;
    this.iconAvator = iconAvator;
    this.iconPhone = iconPhone;
    this.iconStudent = iconStudent;
    this.iconStudentId = iconStudentId;
    this.iconTeacher = iconTeacher;
    this.iconTeacherId = iconTeacherId;
    this.titleBar = titleBar;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvStudent = tvStudent;
    this.tvStudentId = tvStudentId;
    this.tvTeacher = tvTeacher;
    this.tvTeacherId = tvTeacherId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes bind receive the profile's own LinearLayout, not parent.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding2 bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Lookups run in this order, which differs from the constructor's. The first absent id ends
      // the search and is the one reported.
      id = R.id.icon_phone;
      TextView iconPhone = rootView.findViewById(id);
      if (iconPhone == null) {
        break missingId;
      }

      id = R.id.icon_student;
      TextView iconStudent = rootView.findViewById(id);
      if (iconStudent == null) {
        break missingId;
      }

      id = R.id.icon_avator;
      // The view under icon_avator must be a CircleImageView or a subclass, or this assignment
      // throws ClassCastException.
      CircleImageView iconAvator = rootView.findViewById(id);
      if (iconAvator == null) {
        break missingId;
      }

      id = R.id.layout_study_flow;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.icon_student_id;
      TextView iconStudentId = rootView.findViewById(id);
      if (iconStudentId == null) {
        break missingId;
      }

      id = R.id.icon_teacher;
      TextView iconTeacher = rootView.findViewById(id);
      if (iconTeacher == null) {
        break missingId;
      }

      id = R.id.icon_teacher_id;
      TextView iconTeacherId = rootView.findViewById(id);
      if (iconTeacherId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_student;
      TextView tvStudent = rootView.findViewById(id);
      if (tvStudent == null) {
        break missingId;
      }

      id = R.id.tv_student_id;
      TextView tvStudentId = rootView.findViewById(id);
      if (tvStudentId == null) {
        break missingId;
      }

      id = R.id.tv_teacher;
      TextView tvTeacher = rootView.findViewById(id);
      if (tvTeacher == null) {
        break missingId;
      }

      id = R.id.tv_teacher_id;
      TextView tvTeacherId = rootView.findViewById(id);
      if (tvTeacherId == null) {
        break missingId;
      }

      // Arguments are passed in field order, not lookup order. Most of them are TextViews, so
      // swapping two would still compile and silently bind the wrong views.
      return new ProfileBinding2((LinearLayout) rootView, iconAvator, iconPhone, iconStudent,
          iconStudentId, iconTeacher, iconTeacherId, titleBar, tvName, tvPhone,
          tvStudent, tvStudentId, tvTeacher, tvTeacherId);
    }
    // Only the first missing id in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
