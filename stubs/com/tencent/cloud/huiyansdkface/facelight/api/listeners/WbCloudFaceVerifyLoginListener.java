// Stand-in for Tencent Cloud face verification (...facelight.api.listeners.WbCloudFaceVerifyLoginListener): a
// vendor SDK not served by the registry.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
