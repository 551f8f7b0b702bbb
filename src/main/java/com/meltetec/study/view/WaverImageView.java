/*
 * Draws the view's drawable as a center-cropped circle through a BitmapShader, with an
 * accent-coloured border ring around it. Each image setter turns the new drawable into a bitmap
 * and a fresh shader, and onDraw rebuilds the shader matrix every frame from the current scale.
 * play() starts an endless animation that shrinks the image toward minScale and back, and during
 * its first half an outward ripple ring fades away. Attaching to the window restarts any existing
 * animator, and detaching cancels it.
 */
package com.meltetec.study.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.meltetec.study.R;

import com.lorsavan.support.util.DensityUtils;

public class WaverImageView extends AppCompatImageView {
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    Paint imagePaint;
    BitmapShader shader;
    Matrix matrix;
    /**
     * Current animated shrink factor applied to the image area; 1 means the full inset size.
     */
    private float scale = 1F;
    private float minScale = 0.9f; // 缩放的最小比例
    private Bitmap bitmap;
    private ValueAnimator animator;
    /**
     * Total inset summed over both sides, so half of it lies on each edge; the constructor sets it
     * to two border widths plus 10dp.
     */
    private int padding;
    private int borderWidth = 0;
    private Paint borderPaint;

    private boolean rippling;//是否波纹扩散中
    private float rippleProgress;//波纹扩散中的进度
    private Paint ripplePaint;
    private int rippleStrokeWidth = 0;

    public WaverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = DensityUtils.dip2px(context, 1);
        rippleStrokeWidth = DensityUtils.dip2px(context, 0.8f);
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(rippleStrokeWidth);
        ripplePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        padding += borderWidth * 2;
        padding += DensityUtils.dip2px(context, 10);

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        matrix = new Matrix();
    }

    /**
     * Left empty because the shader matrix is recomputed from getWidth and getHeight on every
     * onDraw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Center-crop: the larger ratio fills both sides and the overflowing side is centred, e.g.
     * area 90x90 and bitmap 180x90 give ratios 0.5 and 1.0, scale 1.0 and dx -45. The local scale
     * shadows the field. The shader is never null here, because bitmap is only non-null after
     * updateShader has built the shader.
     */
    private void updateShaderMatrix() {
        //根据bitmap图像大小进行自适应view
        matrix.reset();
        float bWidth = bitmap.getWidth();
        float bHeight = bitmap.getHeight();

        float availableWidth = (getWidth() - padding) * scale;
        float availableHeight = (getHeight() - padding) * scale;

        float widthRatio = availableWidth / bWidth;
        float heightRatio = availableHeight / bHeight;
        float scale = Math.max(widthRatio, heightRatio);
        float dx = 0, dy = 0;

        if (widthRatio > heightRatio) {
            // 图片较高, 放大之后高的方向居中
            dy = (availableHeight - bHeight * scale) * 0.5f;
        } else if (widthRatio < heightRatio) {
            // 图片较宽, 放大之后宽的方向居中
            dx = (availableWidth - bWidth * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable hands back its own bitmap; any other drawable is rasterized at its
        // intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        bitmap = getBitmapFromDrawable(drawable);
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        imagePaint.setShader(shader);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateShader();
        invalidate();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
        invalidate();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        updateShader();
        invalidate();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        updateShader();
        invalidate();
    }

    private void updateWave(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        // v runs over 0..π, so sin(v) goes 0→1→0 and scale goes 1→0.9→1; e.g. v=π/6 gives sin 0.5
        // and scale 0.95.
        scale = (float) (1 - (1 - minScale) * Math.sin(v));

        // The ripple shows only while the image is shrinking, with progress 0→1 and alpha 255→0;
        // at π/6 the alpha is 127.
        if (v >= Math.PI / 2) {
            rippling = false;
        } else {
            rippling = true;
            rippleProgress = (float) Math.sin(v);
        }
        invalidate();
    }

    private void startWave() {
        // With a single value, a ValueAnimator runs from 0 up to π.
        animator = ValueAnimator.ofFloat((float) Math.PI);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(valueAnimator -> updateWave(valueAnimator));
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void play() {
        startWave();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmap == null) {
            return;
        }
        // Moves the origin to the view centre so the border and ripple rings can be drawn around
        // (0,0).
        canvas.translate(getWidth() * 0.5f, getHeight() * 0.5f);
        canvas.save();
        // Moves to the top-left of the scaled image area, matching the shader's local coordinates,
        // whose origin is that corner.
        canvas.translate(-(getWidth() - padding) * scale * 0.5f, -(getHeight() - padding) * scale * 0.5f);
        updateShaderMatrix();
        canvas.drawCircle((getWidth() - padding) * scale * 0.5f, (getHeight() - padding) * scale * 0.5f, (getWidth() - padding) * scale * 0.5f, imagePaint);
        // Undoes the second translate, so the border and ripple stay at the unscaled size while
        // the image shrinks inside them.
        canvas.restore();
        // A stroke is centred on its path, so adding half the border width puts the ring just
        // outside the unscaled image edge.
        canvas.drawCircle(0, 0, getWidth() * 0.5f - padding * 0.5f + borderWidth * 0.5f, borderPaint);
        if (rippling) {
            // With this step, the ripple's outer edge reaches exactly getWidth()/2, the view edge,
            // when progress is 1.
            float stepAdd = padding * 0.5f - borderWidth * 0.5f - rippleStrokeWidth * 0.5f;
            int alpha = (int) ((1 - rippleProgress) * 255f);
            ripplePaint.setAlpha(alpha);
            canvas.drawCircle(0, 0, getWidth() * 0.5f - padding * 0.5f + borderWidth * 0.5f + stepAdd * rippleProgress, ripplePaint);
        }
    }
}
