/*
 * Lets the user pan and pinch-zoom an image under a fixed crop frame, then uploads the framed
 * region. Once the window first gains focus, the file passed under "fileUri" is decoded at reduced
 * size. It is fitted to the frame and centered in the container. Touches on the image change its
 * matrix, using shared fields to switch between pan and zoom. The title bar's right button cuts
 * the frame out of the container's drawing cache, saves it as a JPEG and uploads it. On success
 * the returned url goes back to the caller as "fileName" and the screen closes.
 */
package com.meltetec.study.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.entity.Result;
import com.meltetec.study.network.ApiClient;
import com.meltetec.study.network.ResultCallback;
import com.lorsavan.support.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@ActivityLayout(R.layout.activity_crop_handler)
public class CropHandlerActivity extends BaseNoInitDataActivity {
    private TitleBar titleBar;
    private View cropFrame;
    private ImageView cropImage;
    private RelativeLayout cropContainer;
    private String filePath;
    /**
     * Top-left corner of the crop frame inside the container, computed as centering offsets in
     * onWindowFocusChanged and read by cropBitmap to find the frame in the drawing cache.
     */
    private int offsetX;
    private int offsetY;

    /**
     * fileName must be a decodable file path, since it is later passed to
     * BitmapFactory.decodeFile; the uploaded url comes back to the calling activity as a
     * "fileName" extra.
     */
    public static void startThis(Activity activity, String fileName) {
        Intent intent = new Intent(activity, CropHandlerActivity.class);
        intent.putExtra("fileUri", fileName);
        activity.startActivityForResult(intent, 0x48);
    }

    @Override
    protected void initView() {
        titleBar = getTitleBar();
        cropFrame = $T(R.id.crop_frame);
        cropImage = $T(R.id.crop_image);
        cropContainer = $T(R.id.crop_container);
        filePath = getIntent().getStringExtra("fileUri");

        // Crops, saves and uploads in one step; any exception from the directory, file or stream
        // work shows a failure toast and nothing is uploaded.
        titleBar.setRightButton("使用", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = cropBitmap();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                String fileName = "cropTemp_" + sdf.format(new Date()) + ".jpeg";
                try {
                    String filePathMore = FileUtils.getStoragePath("/dianmi/meltetec/cache/");
                    File fileMore = new File(filePathMore);

                    if (!fileMore.exists()) {
                        //作用是创建此抽象路径名表示的目录，其中包括所有必需但不存在的父目录。
                        fileMore.mkdirs();
                    }

                    File file = new File(filePathMore + File.separator + fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 90; the stream is closed before uploading so the whole file
                    // is on disk.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    uploadFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CropHandlerActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Gesture state is shared through lastX, lastY, lastDistance, touchMode (0 pan, 1 zoom),
        // pointerUp and fingerUp; every event is consumed by returning true.
        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();

                switch (action & motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("CropHandlerActivity", "ACTION_DOWN");
                        lastX = motionEvent.getX();
                        lastY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        Log.d("CropHandlerActivity", "ACTION_POINTER_DOWN");
                        // Zoom starts only if the two fingers are more than 10 px apart; the
                        // midpoint stored here stays the zoom pivot for the whole pinch.
                        lastDistance = computeSpacing(motionEvent);

                        if (lastDistance > 10) {
                            pointerUp = false;
                            fingerUp = false;
                            touchMode = 1;
                            computeMidpoint(midPoint, motionEvent);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        Log.d("CropHandlerActivity", "ACTION_POINTER_UP");
                        // Zoom mode ends only after both a secondary pointer and the last finger
                        // have lifted. Until then, once one finger of a pinch lifts, the remaining
                        // finger neither zooms nor pans, because the MOVE branch needs both flags
                        // false.
                        pointerUp = true;
                        if (pointerUp && fingerUp) {
                            pointerUp = false;
                            fingerUp = false;
                            touchMode = 0;
                            lastDistance = 1;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        fingerUp = true;
                        if (pointerUp && fingerUp) {
                            pointerUp = false;
                            fingerUp = false;
                            touchMode = 0;
                            lastDistance = 1;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        Matrix matrix = cropImage.getImageMatrix();
                        if (touchMode == 0) {
                            // Pan moves the image by the finger's change since the previous event,
                            // then makes the new position the reference.
                            matrix.postTranslate(motionEvent.getX() - lastX, motionEvent.getY() - lastY);
                            lastX = motionEvent.getX();
                            lastY = motionEvent.getY();
                        } else if (touchMode == 1 && !pointerUp && !fingerUp) {
                            float dist = computeSpacing(motionEvent);
                            // Scaling is incremental: fingers going from 200 px to 220 px apart
                            // scale by 1.1 about the stored midpoint, and 220 becomes the new
                            // reference.
                            float scale = dist / lastDistance;
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            lastDistance = dist;
                        }
                        break;
                    }
                }
                cropImage.invalidate();
                return true;
            }
        });

    }

    private Bitmap sourceBitmap;

    @Override
    protected void onDestroy() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on focus gain after layout, so the sizes are nonzero. The file is decoded and pan
        // and zoom are set only until a bitmap has been loaded.
        if (cropContainer != null && cropFrame != null) {

            if (!hasFocus) {
                return;
            }

            if (sourceBitmap != null) {
                return;
            }

            int containerWidth = cropContainer.getWidth();
            int containerHeight = cropContainer.getHeight();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height to limit memory. A null result, such as
            // from an unreadable path, leaves the view empty, and a later focus gain tries again.
            options.inSampleSize = 4;
            sourceBitmap = BitmapFactory.decodeFile(filePath, options);
            if (sourceBitmap == null) {
                return;
            }

            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();

            int frameWidth = cropFrame.getWidth();
            int frameHeight = cropFrame.getHeight();

            float scale = 1;
            // Example: a 750x1000 decoded image with a 600x600 frame is portrait, so scale =
            // 600/750 = 0.8 and it becomes 600x800. A landscape or square image is matched to the
            // frame height instead.
            if (bitmapWidth < bitmapHeight) {
                scale = (frameWidth * 1.0f) / (bitmapWidth * 1.0f);
                bitmapHeight = (int) (bitmapHeight * scale);
                bitmapWidth = frameWidth;
            } else {
                scale = (frameHeight * 1.0f) / (bitmapHeight * 1.0f);
                bitmapWidth = (int) (bitmapWidth * scale);
                bitmapHeight = frameHeight;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // With a 720x1000 container, offsetX = (720-600)/2 = 60 and offsetY = (1000-600)/2 =
            // 200.
            offsetY = (containerHeight - frameHeight) / 2;
            offsetX = (containerWidth - frameWidth) / 2;

            // The scaled image is centered as well: (720-600)/2 = 60 and (1000-800)/2 = 100, so it
            // reaches 100 px above and below the frame.
            int translateX = (containerWidth - bitmapWidth) / 2;
            matrix.postTranslate(translateX, (containerHeight - bitmapHeight) / 2);

            // MATRIX scale type is required for setImageMatrix and the touch handler's matrix
            // changes to take effect.
            cropImage.setScaleType(ImageView.ScaleType.MATRIX);
            cropImage.setImageMatrix(matrix);
            cropImage.setImageBitmap(sourceBitmap);
        }
    }

    float lastX;
    float lastY;
    float lastDistance = 1;
    int touchMode;

    private boolean pointerUp;
    private boolean fingerUp;

    private PointF midPoint = new PointF();

    /**
     * 计算两点之间的距离
     */
    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两点的中点
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // 截取裁剪框内的区域，去掉2dp的边框
    private Bitmap cropBitmap() {
        cropContainer.setDrawingCacheEnabled(true);
        cropContainer.buildDrawingCache();

        int pt = 1 + 1;

        pt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pt,
                getResources().getDisplayMetrics());

        Bitmap bitmap = cropContainer.getDrawingCache();
        bitmap = Bitmap.createBitmap(bitmap, offsetX + pt, offsetY + pt, cropFrame.getWidth() - pt * 2, cropFrame.getHeight() - pt * 2);
        // The cache is released only after createBitmap has read from it.
        cropContainer.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The loading dialog is dismissed in onSuccess whether or not checkResult accepts the result.
     */
    private void uploadFile(final File file) {
        loadingDialog.show();
        ApiClient.getInstance().uploadAvatar(file, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                if (checkResult(result)) {
                    String fileName = result.getDataStr("url");
                    // With an empty url the screen still closes but sets no result, so the caller
                    // gets the default cancelled result.
                    if (!TextUtils.isEmpty(fileName)) {
                        Intent intent = new Intent();
                        intent.putExtra("fileName", fileName);
                        setResult(Activity.RESULT_OK, intent);
                    }

                    // The temporary JPEG is deleted only when checkResult accepts the upload.
                    if (file.exists()) {
                        file.delete();
                    }

                    CropHandlerActivity.this.finish();
                }
                loadingDialog.dismiss();
            }
        });
    }
}
