// Stand-in for Toaster's ToastUtils (com.hjq.toast.ToastUtils): the library is not served by the registry.
// Shows the text in a platform Toast from the main thread.
package com.hjq.toast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        Context context = application();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    public static void show(int id) {
        show(application().getText(id));
    }

    /** The application given to init or, as nothing in the app calls init, the running one. */
    @SuppressLint("PrivateApi")
    private static Application application() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ToastUtils is not initialized", e);
            }
        }
        return sApplication;
    }
}
