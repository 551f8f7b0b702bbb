// Stand-in for the QQ Open SDK (com.tencent.connect.common.Constants): not served by the registry.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10100;
    /** Error code reported when the QQ app is not on the device. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
}
