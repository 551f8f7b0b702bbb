/*
 * Shares to WeChat chats, WeChat Moments and QQ, and checks whether those apps are installed.
 * bridgeWebShare routes a web-supplied entity by target name. An image string is shared as a
 * picture, downloaded with Glide when it is a web address and decoded from Base64 otherwise.
 * Without an image, the title, description, link and thumbnail are shared as a web page. WeChat
 * messages use a fresh IWXAPI per call and carry a JPEG thumbnail squeezed toward 32 KB, while QQ
 * uses a static Tencent instance created lazily by installedQQ or init, so one of those must run
 * before shareToQQ.
 */
package com.meltetec.study.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorsavan.support.util.Base64BitmapUtils;
import com.lorsavan.support.util.LogUtils;
import com.lorsavan.support.util.TextFormatter;
import com.lorsavan.support.util.ToastHelper;
import com.meltetec.study.R;
import com.meltetec.study.entity.live.WebShareEntity;
import com.meltetec.study.wxapi.WeChatApiHelper;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

public class ShareUtils {
    /**
     * Created by init; installedQQ creates it on first use, and shareToQQ expects it to exist
     * already.
     */
    private static Tencent tencent = null;

    /**
     * 分享
     *
     * @param context  上下文
     * @param entity   外部的Api进来的参数对象
     * @param shareStr 分享到平台
     */
    public static void bridgeWebShare(Context context, WebShareEntity entity, String shareStr) {
        // A null entity does nothing. shareStr must not be null, because switching on a null
        // String throws NullPointerException, and an unknown target falls through to a no-op.
        if (entity == null) {
            return;
        }
        switch (shareStr) {
            case "toWX":
                if (installedWx(context)) {
                    // A non-empty image string that is a website URL is loaded as a URL;
                    // otherwise the image string is decoded as Base64.
                    if (!TextUtils.isEmpty(entity.getImage())) {
                        if (TextFormatter.INSTANCE.isWebsite(entity.getImage())) {
                            shareImageUrl(context, "toWX", entity.getImage());
                        } else {
                            // If decoding gives a null bitmap, shareImageToWeChat returns without
                            // sending.
                            shareImageToWeChat(context, Base64BitmapUtils.INSTANCE.base64ToBitMap(entity.getImage()),
                                    SendMessageToWX.Req.WXSceneSession);
                        }
                    } else {
                        shareToWechat(context, entity.getTitle(), entity.getDesc(), entity.getUrl(), entity.getThumbUrl());
                    }
                } else {
                    ToastHelper.INSTANCE.showText(context.getString(R.string.not_install_wx));
                }
                break;
            // Same routing as toWX but to the Moments timeline scene; the web-page path goes
            // through shareWechatMoments.
            case "toWXMoment":
                if (installedWx(context)) {
                    if (!TextUtils.isEmpty(entity.getImage())) {
                        if (TextFormatter.INSTANCE.isWebsite(entity.getImage())) {
                            shareImageUrl(context, "toWXMoment", entity.getImage());
                        } else {
                            shareImageToWeChat(context, Base64BitmapUtils.INSTANCE.base64ToBitMap(entity.getImage()),
                                    SendMessageToWX.Req.WXSceneTimeline);
                        }
                    } else {
                        shareWechatMoments(context, entity.getTitle(), entity.getDesc(), entity.getUrl(), entity.getThumbUrl());
                    }
                } else {
                    ToastHelper.INSTANCE.showText(context.getString(R.string.not_install_wx));
                }
                break;
            case "toQQ":
                // installedQQ also creates the Tencent instance that shareToQQ needs.
                if (installedQQ(context)) {
                    // QQ sharing needs an Activity; any other context returns silently, before
                    // even the image branch.
                    if (!(context instanceof Activity)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(entity.getImage())) {
                        if (TextFormatter.INSTANCE.isWebsite(entity.getImage())) {
                            shareImageUrl(context, "toQQ", entity.getImage());
                        } else {
                            shareImageToQQ(context, Base64BitmapUtils.INSTANCE.base64ToBitMap(entity.getImage()));
                        }
                        // Image shares end here, so the web-page share below is skipped.
                        return;
                    }
                    shareToQQ((Activity) context, entity.getTitle(), entity.getDesc(), entity.getUrl(), entity.getThumbUrl());
                } else {
                    ToastHelper.INSTANCE.showText(context.getString(R.string.not_install_qq));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example trace: if the output is 80 KB at quality 100, 50 KB at 90 and 30 KB at 80, the loop
     * stops and returns the bytes from quality 80. Quality falls by 10 from 100, so there are at
     * most ten passes.
     */
    private static byte[] compressThumbnail(Bitmap source) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        //分享缩略图最好小于32k，循环降低质量压缩
        while (true) {
            source.compress(format, quality, out);
            // At quality 10 the result is kept even if it is still above 32 KB.
            if (out.toByteArray().length <= 32 * 1024 || quality == 10) {
                break;
            }
            // Clears the previous attempt so the next pass does not append to it.
            out.reset();
            quality -= 10;
            format = Bitmap.CompressFormat.JPEG;
        }
        byte[] thumbData = out.toByteArray();
        try {
            // Recycles the caller's bitmap, so it must not be used after this returns; the callers
            // pass a copy or a freshly scaled or decoded bitmap.
            source.recycle();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logged size is in whole kilobytes, rounded down.
        LogUtils.INSTANCE.i("分享的图片大小: " + (thumbData.length / 1024) + "kb");
        return thumbData;
    }

    /**
     * The prefix followed by the current milliseconds, such as we_chat then the digits; a null
     * type gives only the digits.
     */
    private static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * Chat session scene; differs from sendToWeChatMoments only in the transaction prefix and the
     * scene.
     */
    private static void sendToWeChat(IWXAPI api, WXMediaMessage msg, Bitmap bitmap) {
        msg.thumbData = compressThumbnail(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("we_chat");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static void sendToWeChatMoments(IWXAPI api, WXMediaMessage msg, Bitmap bitmap) {
        msg.thumbData = compressThumbnail(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("we_chat_moment");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * The Tencent instance gets the application context rather than the caller's, and the third
     * argument is the file provider authority.
     */
    public static void init(Context context) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext(), "com.meltetec.study.fileprovider");
        //设置是否允许读取手机信息，true表示允许
        Tencent.setIsPermissionGranted(true, Build.MODEL);
    }

    /**
     * Runs init on the first call, so later QQ calls find tencent already set.
     */
    public static Boolean installedQQ(Context context) {
        if (tencent == null) {
            init(context);
        }
        return tencent.isQQInstalled(context);
    }

    /**
     * Builds a new IWXAPI on every call, using the app id from WeChatApiHelper.
     */
    public static Boolean installedWx(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatApiHelper.INSTANCE.getWXAppId());
        return api.isWXAppInstalled();
    }

    /**
     * Same check as installedWx, plus a toast when WeChat is missing.
     */
    public static Boolean installedWxAndTips(Context context) {
        boolean flag = installedWx(context);
        if (!flag) {

            ToastHelper.INSTANCE.showText(context.getString(R.string.not_install_wx));

        }
        return flag;
    }

    /**
     * Writes the bitmap into the public image MediaStore, then hands the returned URI to QQ's
     * JumpActivity through a send intent wrapped in a chooser. Any exception, from the insert or
     * from starting the activity, ends in a failure toast.
     */
    public static void shareImageToQQ(Context context, Bitmap bitmap) {
        try {
            String bitmapPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
            Uri uri = Uri.parse(bitmapPath);

            Intent shareIntent = new Intent();
            ComponentName comp = null;
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("image/*");
            comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            shareIntent.setComponent(comp);
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            ToastHelper.INSTANCE.showText("分享图片到QQ失败");
        }
    }

    /**
     * A null bitmap does nothing. The full bitmap goes into the image object and a 150x150 scaled
     * copy becomes the thumbnail; the caller picks the scene, chat session or timeline.
     */
    public static void shareImageToWeChat(Context context, Bitmap bitmap, int scene) {
        if (bitmap == null) {
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatApiHelper.INSTANCE.getWXAppId());

        WXMediaMessage msg = new WXMediaMessage();

        WXImageObject imgObj = new WXImageObject(bitmap);
        msg.mediaObject = imgObj;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = compressThumbnail(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("we_chat_img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享图片类型的
     *
     * @param context  上下文
     * @param platform 平台
     * @param url      图片的地址
     */
    public static void shareImageUrl(Context context, String platform, String url) {
        // Loads asynchronously, so this returns before anything is sent and the share happens in
        // the callback; an unknown platform drops the loaded bitmap.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                switch (platform) {
                    case "toWX":
                        shareImageToWeChat(context, resource, SendMessageToWX.Req.WXSceneSession);
                        break;
                    case "toWXMoment":
                        shareImageToWeChat(context, resource, SendMessageToWX.Req.WXSceneTimeline);
                        break;
                    case "toQQ":
                        shareImageToQQ(context, resource);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ToastHelper.INSTANCE.showText("分享失败");
            }

            // Nothing to release, since the bitmap is used only inside onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Shares a link card to QQ; tencent must already exist through init or installedQQ. An empty
     * thumbUrl falls back to a fixed logo image address, and the listener only logs errors.
     */
    public static void shareToQQ(Activity activity, String title, String desc, String url, String thumbUrl) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putSerializable(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        if (!TextUtils.isEmpty(thumbUrl)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, thumbUrl);
        } else {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://static.example/img/logo.png");
        }
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onError(UiError err) {
                if (err != null) {
                    LogUtils.INSTANCE.e(err.errorMessage);
                }
            }

            @Override
            public void onWarning(int arg0) {
            }
        });
    }

    /**
     * Shares a web-page card to a WeChat chat. An empty thumbUrl uses the app logo resource.
     * Otherwise the thumbnail is downloaded and, if that fails, the logo is used instead, so a
     * message is sent in both outcomes.
     */
    public static void shareToWechat(Context context, String title, String desc, String url, String thumbUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatApiHelper.INSTANCE.getWXAppId());
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        LogUtils.INSTANCE.i("分享的图片地址：" + thumbUrl);
        if (TextUtils.isEmpty(thumbUrl)) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo);
            sendToWeChat(api, msg, thumb);
        } else {
            Glide.with(context).asBitmap().load(thumbUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Copied because compressThumbnail recycles what it is given, and the loaded
                    // resource is managed by Glide.
                    Bitmap bmpKotlin = resource.copy(Bitmap.Config.ARGB_8888, true);
                    sendToWeChat(api, msg, bmpKotlin);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo);
                    sendToWeChat(api, msg, thumb);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    /**
     * Same as shareToWechat, but it sends to the Moments timeline scene and does not log the
     * thumbnail address.
     */
    public static void shareWechatMoments(Context context, String title, String desc, String url, String thumbUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatApiHelper.INSTANCE.getWXAppId());
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (TextUtils.isEmpty(thumbUrl)) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo);
            sendToWeChatMoments(api, msg, thumb);
        } else {
            Glide.with(context).asBitmap().load(thumbUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A copy for the same reason as in shareToWechat: the compressor recycles its
                    // input.
                    Bitmap bmpkt = resource.copy(Bitmap.Config.ARGB_8888, true);
                    sendToWeChatMoments(api, msg, bmpkt);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo);
                    sendToWeChatMoments(api, msg, thumb);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }


}
