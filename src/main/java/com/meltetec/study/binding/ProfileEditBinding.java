/*
 * Binds a form-style screen under a LinearLayout root: a circular avatar image, another image, a
 * grid view, a name label, an input field, a scroll view, several text views and a checkbox.
 * inflate builds the layout from a named resource and passes it to bind. bind then resolves
 * thirteen children in a fixed sequence. If any one is missing, the method stops with a
 * NullPointerException naming that id. On success all thirteen fields and the root are set through
 * the private constructor.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import com.lorsavan.support.widget.MyGridView;
import com.meltetec.study.R;

public final class ProfileEditBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * avatarIv is the CircleImageView that bind finds first; its cast fails if that id belongs to
     * a plain view of another type.
     */
    public final CircleImageView avatarIv;

    public final ImageView image;

    public final MyGridView gridView;

    public final TextView nameLabel;

    public final EditText inputField;

    public final ScrollView scrollView;

    public final TextView hintText;

    public final TextView summaryText;

    public final CheckBox checkBox;

    /**
     * protocolTv holds the view bind calls labelOne, so the field name and the local name differ.
     */
    public final TextView protocolTv;

    public final TextView footerOne;

    public final TextView footerTwo;

    /**
     * vipValidTv holds the view bind calls footerThree, the last one looked up.
     */
    public final TextView vipValidTv;

    private ProfileEditBinding(LinearLayout rootView, CircleImageView avatar, ImageView image, MyGridView gridView, TextView nameLabel, EditText inputField, ScrollView scrollView, TextView hintText, TextView summaryText, CheckBox checkBox, TextView labelOne, TextView footerOne, TextView footerTwo, TextView footerThree) {
        this.rootView = rootView;
        this.avatarIv = avatar;
        this.image = image;
        this.gridView = gridView;
        this.nameLabel = nameLabel;
        this.inputField = inputField;
        this.scrollView = scrollView;
        this.hintText = hintText;
        this.summaryText = summaryText;
        this.checkBox = checkBox;
        this.protocolTv = labelOne;
        this.footerOne = footerOne;
        this.footerTwo = footerTwo;
        this.vipValidTv = footerThree;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ProfileEditBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ProfileEditBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is done by addView when
        // attachToParent is true, which needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.activity_logout_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ProfileEditBinding bind(View view) {
        // The thirteen lookups run in declaration order and stop at the first null. For example,
        // if the checkbox, the ninth, is absent, id holds the ninth id at the throw and the final
        // four ids are not searched.
        int id = 2131361986;
        CircleImageView avatar = (CircleImageView) view.findViewById(2131361986);
        if (avatar != null) {
            id = 2131361988;
            ImageView image = (ImageView) view.findViewById(2131361988);
            if (image != null) {
                id = 2131362380;
                MyGridView gridView = (MyGridView) view.findViewById(2131362380);
                if (gridView != null) {
                    id = 2131363092;
                    TextView nameLabel = (TextView) view.findViewById(2131363092);
                    if (nameLabel != null) {
                        id = 2131363095;
                        EditText inputField = (EditText) view.findViewById(2131363095);
                        if (inputField != null) {
                            id = 2131363096;
                            // findViewById on the root searches every descendant. The lookups work
                            // whether a view sits inside this ScrollView or beside it.
                            ScrollView scrollView = (ScrollView) view.findViewById(2131363096);
                            if (scrollView != null) {
                                id = 2131363099;
                                TextView hintText = (TextView) view.findViewById(2131363099);
                                if (hintText != null) {
                                    id = 2131363241;
                                    TextView summaryText = (TextView) view.findViewById(2131363241);
                                    if (summaryText != null) {
                                        id = 2131363369;
                                        CheckBox checkBox = (CheckBox) view.findViewById(2131363369);
                                        if (checkBox != null) {
                                            id = 2131363370;
                                            TextView labelOne = (TextView) view.findViewById(2131363370);
                                            if (labelOne != null) {
                                                id = 2131363751;
                                                TextView footerOne = (TextView) view.findViewById(2131363751);
                                                if (footerOne != null) {
                                                    id = 2131363753;
                                                    TextView footerTwo = (TextView) view.findViewById(2131363753);
                                                    if (footerTwo != null) {
                                                        id = 2131364216;
                                                        TextView footerThree = (TextView) view.findViewById(2131364216);
                                                        if (footerThree != null) {
                                                            // Each argument has already passed its null check;
                                                            // the LinearLayout cast on the root is the last step
                                                            // that can fail.
                                                            return new ProfileEditBinding((LinearLayout) view, avatar, image, gridView, nameLabel, inputField, scrollView, hintText, summaryText, checkBox, labelOne, footerOne, footerTwo, footerThree);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the integer id held in id into a readable resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
