// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback): the library is not served by the registry.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all of the asked permissions are granted; all tells whether every one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
