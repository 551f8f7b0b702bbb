package com.meltetec.study.ui.setting;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The face service when the face before the camera passes: its login succeeds and its check passes, and the
 * app then asks its back end for the verdict. (The SDK's stand-in has no camera and fails; a test that uses
 * this one also names the SDK's package in {@code instrumentedPackages}.)
 */
@Implements(WbCloudFaceVerifySdk.class)
public class PassedFaceCheck {

    @Implementation
    protected void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        listener.onLoginSuccess();
    }

    @Implementation
    protected void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(true, null));
    }
}
