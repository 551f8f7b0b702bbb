/*
 * Lets the user replace a head image by choosing a picture from the gallery or taking one with the
 * camera. Before launching either source it checks runtime permissions, and
 * onRequestPermissionsResult resumes the action or explains a denial. Both sources first create a
 * timestamped file in the cache directory. Their results are copied or written there and then
 * passed to processPhoto, which fixes the rotation and hands the path to CropHandlerActivity. The
 * cropped path arrives under request code 72, is displayed, and is returned to the caller as
 * "imgUri" when the user backs out.
 */
package com.meltetec.study.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.img.gilde.GlideImageLoader;
import com.lorsavan.support.widget.TitleBar;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;
import com.meltetec.study.commons.AudioRepository;
import com.meltetec.study.util.BitmapUtil;
import com.meltetec.study.util.FileCacheUtil;
import com.lorsavan.support.util.LogUtils;
import com.lorsavan.support.util.FileUtils;
import com.meltetec.study.widget.TipsAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@ActivityLayout(R.layout.activity_crop)
public class CropActivity extends BaseNoInitDataActivity {

    private ImageView imageView;
    private File photoFile;
    private Uri photoUri;
    private String photoPath;
    /**
     * Shared by all instances as the directory for captured and copied photos.
     */
    private static final String cacheDir = FileUtils.getStoragePath("/vendor/app/cache/");
    private String headUri;
    private TitleBar titleBar;
    /**
     * Set only after a successful crop; onBackPressed uses it to decide whether to return a
     * result.
     */
    private String croppedPath;

    @Override
    public void onClick(View view) {

    }

    /**
     * Option 0 is the gallery and option 1 is the camera. If a permission is missing, a request is
     * made instead, and the chosen action continues in onRequestPermissionsResult.
     */
    private void showPickDialog() {
        CharSequence[] items = {"相册", "拍摄"};
        AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Request code 300 marks a gallery request that is waiting on the storage
                        // permission.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            context.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                            return;
                        }
                        pickFromGallery();
                        break;
                    case 1:
                        //权限判断
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 200 asks for camera and storage together.
                            context.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        } else {
                            //调用系统照相机
                            takePhoto();
                        }
                        break;
                }
            }
        }).create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Codes 200 and 300 match the requests made in showPickDialog. A denial shows a
     * TipsAlertDialog whose button calls AudioRepository.startSetting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TipsAlertDialog dialog;
        FragmentManager manager;
        switch (requestCode) {
            case 200:
                //授予权限 ， 去拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        context.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                        return;
                    }
                    takePhoto();
                } else {
                    //不授予权限 , 弹框
                    dialog = new TipsAlertDialog();
                    dialog.setMessage("该功能需要拍照权限, 文件读写权限");
                    dialog.setPositiveButton("设置权限", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AudioRepository.startSetting(context);

                        }

                    });
                    manager = getSupportFragmentManager();
                    dialog.show(manager, "camera");
                }

                return;
            case 300:
                // For code 300 the single storage permission decides whether the gallery opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else {
                    //不授予权限 , 弹框
                    dialog = new TipsAlertDialog();
                    dialog.setMessage("该功能需要文件读写权限");
                    dialog.setPositiveButton("设置权限", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AudioRepository.startSetting(context);
                        }

                    });
                    manager = getSupportFragmentManager();
                    dialog.show(manager, "file");
                }

                return;
            default:
                break;
        }
    }

    /**
     * Codes 70 (gallery) and 71 (camera) both rely on photoFile and photoPath, which
     * createPhotoFile set before the picker or camera was launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 70:
                    Uri selectedImage = data.getData();
                    LogUtils.log("camera..selectedImage=" + selectedImage);
                    if (!TextUtils.isEmpty(selectedImage.toString())) {
                        if (selectedImage.toString().startsWith("file://")) {
                            try {
                                String imgPath = URLDecoder.decode(selectedImage.toString().replace("file://", ""), "UTF-8");
                                File file = new File(imgPath);
                                FileCacheUtil.copy(file, photoFile);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            processPhoto();
                            return;
                        }
                        if (selectedImage.toString().startsWith("content://")) {

                            // First tries the DATA column to get a direct file path. If no
                            // readable path comes back, the stream is copied from the URI instead,
                            // and processing stops if that copy fails.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            if (cursor != null) {
                                try {
                                    String filePath = null;
                                    if (cursor.moveToFirst()) {
                                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                        if (columnIndex >= 0) {
                                            filePath = cursor.getString(columnIndex);
                                        }
                                    }
                                    File source = filePath == null ? null : new File(filePath);
                                    if (source != null && source.canRead()) {
                                        FileCacheUtil.copy(source, photoFile);
                                    } else if (!copyFromUri(selectedImage, photoFile)) {
                                        return;
                                    }
                                } finally {
                                    // The cursor is closed in every case, including the early
                                    // return after a failed stream copy.
                                    cursor.close();
                                }
                            } else {
                                return;
                            }
                            processPhoto();
                        }
                    }
                    break;
                // The camera has already written to photoUri, which points at photoFile, so the
                // file only needs processing.
                case 71:
                    LogUtils.log("camera..picturePath=" + photoPath);
                    processPhoto();
                    break;
                case 72:
                    // The cropped file path is expected under "fileName". An empty value is
                    // reported as a failure and leaves the current image unchanged.
                    croppedPath = data.getStringExtra("fileName");
                    if (TextUtils.isEmpty(croppedPath)) {
                        showOkToast("切换头像失败!");
                        return;
                    }
                    showOkToast("切换头像成功");
                    GlideImageLoader.Companion.getInstance().loadImage(this, croppedPath, imageView);
                    break;
            }
        }
    }

    /**
     * Streams the content behind the URI into the target in 8 KB chunks. It returns false if no
     * stream can be opened or an IOException occurs. Both streams are closed by
     * try-with-resources.
     */
    private boolean copyFromUri(Uri uri, File target) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes photoPath with 2000 and 2000 as the size bounds. If the stored rotation is non-zero,
     * the rotated bitmap is written back over the same file as JPEG at quality 100, so the crop
     * screen reads an upright image.
     */
    private void processPhoto() {
        Bitmap d = BitmapUtil.decodeSampledBitmapFromFile(photoPath, 2000, 2000);
        if (d == null) {
            return;
        }
        System.out.println("feedback.bitmap--d.w=" + d.getWidth() + ",d.h=" + d.getHeight());
        if (BitmapUtil.readPictureDegree(photoPath) != 0) {
            d = BitmapUtil.rotateToDegrees(d, BitmapUtil.readPictureDegree(photoPath));
            BitmapUtil.saveBitmap2file(d, new File(photoPath), Bitmap.CompressFormat.JPEG, 100);
        }

        // The bitmap is only used for the rotation check and rewrite, so it is recycled before the
        // file path is handed on.
        d.recycle();
        //跳到裁剪页面
        CropHandlerActivity.startThis(this, photoPath);
    }

    private void createPhotoFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "campus_" + timeStamp + ".jpg";
        photoPath = cacheDir + imageFileName;
        photoFile = new File(photoPath);
        // Creates the cache directory on first use so that the camera or the copy has somewhere to
        // write.
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        // The FileProvider URI lets the camera app write into this app's file without a raw file
        // path.
        photoUri = FileProvider.getUriForFile(context, DisplayUtils.authority, photoFile);
    }

    /**
     * 调用手机中系统相册。
     */
    private void pickFromGallery() {
        // The file is created up front so that result code 70 has a target to copy the chosen
        // image into.
        createPhotoFile();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        context.startActivityForResult(Intent.createChooser(intent, "选择图片"), 70);
    }


    /**
     * 调用系统照相机拍照
     */
    private void takePhoto() {
        createPhotoFile();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Below API 16, write permission on the URI is granted to every app that can handle the
        // capture intent. From API 16 to 20, the URI is attached as ClipData so the grant flag
        // covers it. From API 21 on, the flag alone is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", photoUri));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivityForResult(intent, 71);
    }

    @Override
    public void onBackPressed() {
        // A result is returned only after a successful crop. Otherwise the caller receives the
        // default cancelled result.
        if (!TextUtils.isEmpty(croppedPath)) {
            Intent intent = new Intent();
            intent.putExtra("imgUri", croppedPath);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Launches the screen for a result under request code 5656, passing the current head image to
     * display.
     */
    public static void startThis(Activity context, String headUri) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("headUri", headUri);
        context.startActivityForResult(intent, 5656);
    }

    @Override
    protected void initView() {
        imageView = (ImageView) $T(R.id.iv_head);
        titleBar = (TitleBar) getTitleBar();
        headUri = getIntent().getStringExtra("headUri");
        // The right title button opens the source chooser, and the left one goes through
        // onBackPressed so any cropped path is returned.
        titleBar.setRightButton("选择图片", view -> showPickDialog());
        titleBar.setLeftButton(view -> onBackPressed());
        GlideImageLoader.Companion.getInstance().loadImage(this, headUri, imageView);
    }

}
