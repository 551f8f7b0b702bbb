// Stand-in for Tencent Cloud face verification (...facelight.api.listeners.WbCloudFaceVerifyResultListener): a
// vendor SDK not served by the registry.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
