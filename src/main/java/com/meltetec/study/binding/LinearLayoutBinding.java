/*
 * Binds the linear_layout layout to typed fields: seven RelativeLayouts, a divider, five images
 * and fourteen text views. inflate creates the root and hands it to bind. bind looks up each child
 * by ID in a fixed order and throws as soon as one is missing. A binding is therefore created only
 * when every view exists, and none of its fields is ever null. getRoot returns the LinearLayout
 * root itself.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;

public final class LinearLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout relativeLayoutA;

  /**
   * Held as a plain View, so the layout may use any view class for the divider.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout relativeLayoutB;

  @NonNull
  public final ImageView imageViewA;

  @NonNull
  public final TextView textViewA;

  @NonNull
  public final RelativeLayout relativeLayoutC;

  @NonNull
  public final ImageView imageViewB;

  @NonNull
  public final TextView textViewB;

  @NonNull
  public final RelativeLayout relativeLayoutD;

  @NonNull
  public final ImageView imageViewC;

  @NonNull
  public final TextView textViewC;

  @NonNull
  public final TextView textViewD;

  @NonNull
  public final RelativeLayout relativeLayoutE;

  @NonNull
  public final TextView textViewE;

  @NonNull
  public final ImageView imageViewD;

  @NonNull
  public final TextView textViewF;

  @NonNull
  public final RelativeLayout relativeLayoutF;

  @NonNull
  public final ImageView imageViewE;

  @NonNull
  public final TextView textViewG;

  @NonNull
  public final TextView textViewH;

  @NonNull
  public final TextView textViewI;

  @NonNull
  public final RelativeLayout relativeLayoutG;

  @NonNull
  public final TextView textViewJ;

  @NonNull
  public final TextView textViewK;

  @NonNull
  public final TextView textViewL;

  @NonNull
  public final TextView textViewM;

  @NonNull
  public final TextView textViewN;

  /**
   * Takes the views in the same order bind finds them and stores each one as it is. Being private,
   * it is reached only through bind.
   */
  private LinearLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout relativeLayoutA, @NonNull View dividerView,
      @NonNull RelativeLayout relativeLayoutB, @NonNull ImageView imageViewA,
      @NonNull TextView textViewA, @NonNull RelativeLayout relativeLayoutC,
      @NonNull ImageView imageViewB, @NonNull TextView textViewB,
      @NonNull RelativeLayout relativeLayoutD, @NonNull ImageView imageViewC,
      @NonNull TextView textViewC, @NonNull TextView textViewD,
      @NonNull RelativeLayout relativeLayoutE, @NonNull TextView textViewE,
      @NonNull ImageView imageViewD, @NonNull TextView textViewF,
      @NonNull RelativeLayout relativeLayoutF, @NonNull ImageView imageViewE,
      @NonNull TextView textViewG, @NonNull TextView textViewH, @NonNull TextView textViewI,
      @NonNull RelativeLayout relativeLayoutG, @NonNull TextView textViewJ,
      @NonNull TextView textViewK, @NonNull TextView textViewL, @NonNull TextView textViewM,
      @NonNull TextView textViewN) {
    // The fields are final, so the views a binding holds never change after bind.
    this.rootLayout = rootView;
    this.relativeLayoutA = relativeLayoutA;
    this.dividerView = dividerView;
    this.relativeLayoutB = relativeLayoutB;
    this.imageViewA = imageViewA;
    this.textViewA = textViewA;
    this.relativeLayoutC = relativeLayoutC;
    this.imageViewB = imageViewB;
    this.textViewB = textViewB;
    this.relativeLayoutD = relativeLayoutD;
    this.imageViewC = imageViewC;
    this.textViewC = textViewC;
    this.textViewD = textViewD;
    this.relativeLayoutE = relativeLayoutE;
    this.textViewE = textViewE;
    this.imageViewD = imageViewD;
    this.textViewF = textViewF;
    this.relativeLayoutF = relativeLayoutF;
    this.imageViewE = imageViewE;
    this.textViewG = textViewG;
    this.textViewH = textViewH;
    this.textViewI = textViewI;
    this.relativeLayoutG = relativeLayoutG;
    this.textViewJ = textViewJ;
    this.textViewK = textViewK;
    this.textViewL = textViewL;
    this.textViewM = textViewM;
    this.textViewN = textViewN;
  }

  /**
   * Typed as LinearLayout rather than View, which narrows the return type declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LinearLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. Attaching is left
    // to the explicit addView below, so bind always receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.linear_layout, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root, not the parent, is bound, so children are looked up only inside the inflated
    // layout.
    return bind(root);
  }

  @NonNull
  public static LinearLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its ID in id and breaks out of the block on null. After the block,
    // id therefore names the first missing view, and later views are not looked up at all.
    missingId: {
      id = R.id.relativeLayoutA;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth. If IDs are duplicated, the first match found wins.
      RelativeLayout relativeLayoutA = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutA == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // No cast here, matching the plain View field.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutB;
      RelativeLayout relativeLayoutB = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutB == null) {
        break missingId;
      }

      id = R.id.imageViewA;
      // The cast relies on the layout. A view with this ID but of another class throws
      // ClassCastException instead of the missing-view error.
      ImageView imageViewA = (ImageView) rootView.findViewById(id);
      if (imageViewA == null) {
        break missingId;
      }

      id = R.id.textViewA;
      TextView textViewA = (TextView) rootView.findViewById(id);
      if (textViewA == null) {
        break missingId;
      }

      id = R.id.relativeLayoutC;
      RelativeLayout relativeLayoutC = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutC == null) {
        break missingId;
      }

      id = R.id.imageViewB;
      ImageView imageViewB = (ImageView) rootView.findViewById(id);
      if (imageViewB == null) {
        break missingId;
      }

      id = R.id.textViewB;
      TextView textViewB = (TextView) rootView.findViewById(id);
      if (textViewB == null) {
        break missingId;
      }

      id = R.id.relativeLayoutD;
      RelativeLayout relativeLayoutD = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutD == null) {
        break missingId;
      }

      id = R.id.imageViewC;
      ImageView imageViewC = (ImageView) rootView.findViewById(id);
      if (imageViewC == null) {
        break missingId;
      }

      id = R.id.textViewC;
      TextView textViewC = (TextView) rootView.findViewById(id);
      if (textViewC == null) {
        break missingId;
      }

      id = R.id.textViewD;
      TextView textViewD = (TextView) rootView.findViewById(id);
      if (textViewD == null) {
        break missingId;
      }

      id = R.id.relativeLayoutE;
      RelativeLayout relativeLayoutE = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutE == null) {
        break missingId;
      }

      id = R.id.textViewE;
      TextView textViewE = (TextView) rootView.findViewById(id);
      if (textViewE == null) {
        break missingId;
      }

      id = R.id.imageViewD;
      ImageView imageViewD = (ImageView) rootView.findViewById(id);
      if (imageViewD == null) {
        break missingId;
      }

      id = R.id.textViewF;
      TextView textViewF = (TextView) rootView.findViewById(id);
      if (textViewF == null) {
        break missingId;
      }

      id = R.id.relativeLayoutF;
      RelativeLayout relativeLayoutF = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutF == null) {
        break missingId;
      }

      id = R.id.imageViewE;
      ImageView imageViewE = (ImageView) rootView.findViewById(id);
      if (imageViewE == null) {
        break missingId;
      }

      id = R.id.textViewG;
      TextView textViewG = (TextView) rootView.findViewById(id);
      if (textViewG == null) {
        break missingId;
      }

      id = R.id.textViewH;
      TextView textViewH = (TextView) rootView.findViewById(id);
      if (textViewH == null) {
        break missingId;
      }

      id = R.id.textViewI;
      TextView textViewI = (TextView) rootView.findViewById(id);
      if (textViewI == null) {
        break missingId;
      }

      id = R.id.relativeLayoutG;
      RelativeLayout relativeLayoutG = (RelativeLayout) rootView.findViewById(id);
      if (relativeLayoutG == null) {
        break missingId;
      }

      id = R.id.textViewJ;
      TextView textViewJ = (TextView) rootView.findViewById(id);
      if (textViewJ == null) {
        break missingId;
      }

      id = R.id.textViewK;
      TextView textViewK = (TextView) rootView.findViewById(id);
      if (textViewK == null) {
        break missingId;
      }

      id = R.id.textViewL;
      TextView textViewL = (TextView) rootView.findViewById(id);
      if (textViewL == null) {
        break missingId;
      }

      id = R.id.textViewM;
      TextView textViewM = (TextView) rootView.findViewById(id);
      if (textViewM == null) {
        break missingId;
      }

      // The last required view. Once it is found, every field is non-null and the binding can be
      // built.
      id = R.id.textViewN;
      TextView textViewN = (TextView) rootView.findViewById(id);
      if (textViewN == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException before the constructor runs.
      return new LinearLayoutBinding((LinearLayout) rootView, relativeLayoutA, dividerView,
          relativeLayoutB, imageViewA, textViewA, relativeLayoutC, imageViewB, textViewB,
          relativeLayoutD, imageViewC, textViewC, textViewD, relativeLayoutE, textViewE, imageViewD,
          textViewF, relativeLayoutF, imageViewE, textViewG, textViewH, textViewI, relativeLayoutG,
          textViewJ, textViewK, textViewL, textViewM, textViewN);
    }
    // id holds the first missing view's ID, turned into its resource name for the message, e.g.
    // "com.meltetec.study:id/textViewA".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, because a successful bind returns from inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
