// Stand-in for Tencent Cloud face verification (com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus):
// a vendor SDK not served by the registry.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    /** The kind of liveness check asked for. */
    public enum Mode {
        GRADE
    }
}
