/*
 * Binds a FrameLayout-rooted item with thirteen required children to typed final fields: text
 * views, image views including a CircleImageView, a ConstraintLayout, an IndexItemVideoView and a
 * plain View. inflate builds the tree and passes its root to bind. bind checks the children one at
 * a time in a fixed order, and the first one absent ends the chain with an exception naming its
 * ID. Once built, the fields and root do not change.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;
import com.meltetec.study.ui.shortvideo.view.IndexItemVideoView;

public final class ItemIndexVideoBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout rootView;
    public final TextView nicknameTv;
    public final ConstraintLayout discussLayout;
    /**
     * The view under this ID must be a CircleImageView; a plain ImageView there makes the cast in
     * bind throw.
     */
    public final CircleImageView iconIv;
    public final ImageView itemDeleteIv;
    /**
     * Project view class, cast in bind; the layout must use exactly this type, or a subclass,
     * under its ID.
     */
    public final IndexItemVideoView videoView;
    public final ImageView vipIv;
    public final TextView oneCityLocation;
    /**
     * Plain View, so bind accepts any view class under this ID.
     */
    public final View shadeView;
    public final TextView replyOrZanNumTv;
    public final TextView timeText;
    public final TextView discussDesTv;
    public final TextView labelNameTv;
    public final ImageView labelIv;

    /**
     * Arguments are stored in the order they are declared; a change to the constructor call in
     * bind must keep each view paired with its field.
     */
    private ItemIndexVideoBinding(FrameLayout frameLayout, TextView textView, ConstraintLayout constraintLayout, CircleImageView circleImageView, ImageView imageView, IndexItemVideoView indexItemVideoView, ImageView imageView2, TextView textView2, View view, TextView textView3, TextView textView4, TextView textView5, TextView textView6, ImageView imageView3) {
        this.rootView = frameLayout;
        this.nicknameTv = textView;
        this.discussLayout = constraintLayout;
        this.iconIv = circleImageView;
        this.itemDeleteIv = imageView;
        this.videoView = indexItemVideoView;
        this.vipIv = imageView2;
        this.oneCityLocation = textView2;
        this.shadeView = view;
        this.replyOrZanNumTv = textView3;
        this.timeText = textView4;
        this.discussDesTv = textView5;
        this.labelNameTv = textView6;
        this.labelIv = imageView3;
    }

    public static ItemIndexVideoBinding bind(View view) {
        // i is updated before every lookup; if every child up to the video view exists but the one
        // under 2131362910 is missing, i holds 2131362910 at the throw.
        int i = 2131362427;
        TextView textView = (TextView) view.findViewById(2131362427);
        if (textView != null) {
            i = 2131362428;
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(2131362428);
            if (constraintLayout != null) {
                i = 2131362713;
                CircleImageView circleImageView = (CircleImageView) view.findViewById(2131362713);
                if (circleImageView != null) {
                    i = 2131362813;
                    ImageView imageView = (ImageView) view.findViewById(2131362813);
                    if (imageView != null) {
                        i = 2131362831;
                        IndexItemVideoView indexItemVideoView = (IndexItemVideoView) view.findViewById(2131362831);
                        if (indexItemVideoView != null) {
                            i = 2131362910;
                            ImageView imageView2 = (ImageView) view.findViewById(2131362910);
                            if (imageView2 != null) {
                                i = 2131362911;
                                TextView textView2 = (TextView) view.findViewById(2131362911);
                                if (textView2 != null) {
                                    i = 2131362997;
                                    // The only lookup without a cast, so it fails only when no
                                    // view carries the ID.
                                    View findViewById = view.findViewById(2131362997);
                                    if (findViewById != null) {
                                        i = 2131363241;
                                        TextView textView3 = (TextView) view.findViewById(2131363241);
                                        if (textView3 != null) {
                                            i = 2131363260;
                                            TextView textView4 = (TextView) view.findViewById(2131363260);
                                            if (textView4 != null) {
                                                i = 2131363511;
                                                TextView textView5 = (TextView) view.findViewById(2131363511);
                                                if (textView5 != null) {
                                                    i = 2131363855;
                                                    TextView textView6 = (TextView) view.findViewById(2131363855);
                                                    if (textView6 != null) {
                                                        i = 2131364210;
                                                        ImageView imageView3 = (ImageView) view.findViewById(2131364210);
                                                        if (imageView3 != null) {
                                                            // All thirteen children are non-null here; the root
                                                            // is then cast to FrameLayout and throws
                                                            // ClassCastException if it is another class.
                                                            return new ItemIndexVideoBinding((FrameLayout) view, textView, constraintLayout, circleImageView, imageView, indexItemVideoView, imageView2, textView2, findViewById, textView3, textView4, textView5, textView6, imageView3);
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
        // getResourceName turns the numeric ID in i into its resource name for the message, and it
        // throws its own exception if the ID is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ItemIndexVideoBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    public static ItemIndexVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so inflate returns the item root; the parent, if any, still
        // supplies layout params.
        View inflate = layoutInflater.inflate(2131558717, viewGroup, false);
        if (z) {
            // Precondition: viewGroup must be non-null when z is true.
            viewGroup.addView(inflate);
        }
        // bind runs after attaching, so a missing child throws with the view already in the
        // parent.
        return bind(inflate);
    }

    /**
     * Returns the root typed as FrameLayout.
     */
    @Override // c.h.a
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
