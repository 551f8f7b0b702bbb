/*
 * Small view helpers. $ and $T look up views by id, with an optional click listener. Several
 * factories inflate a layout into a styled Dialog and set its message. The remaining methods read
 * a layout id from a class annotation or check whether a package is installed. Each dialog is
 * returned unshown, so the caller decides when to show and dismiss it.
 */
package com.meltetec.study.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.meltetec.study.R;
import com.meltetec.study.base.ActivityLayout;

import java.util.List;

/**
 * 和对话框生成相关的方法集合
 */
public class DialogUtil {

    public static String  WECHAT_PACKAGE = "com.tencent.mm";

    public static <T extends View> T $(Activity activity, int id, View.OnClickListener
            listener) {
        View v = $T(activity, id);
        // AbsListView is skipped because AdapterView subclasses throw when setOnClickListener is
        // called on them. When a listener is passed, the id must exist in the tree, since v is
        // null otherwise.
        if (listener != null && !(v instanceof AbsListView)) {
            v.setOnClickListener(listener);
        }

        // This is an unchecked cast, so a mismatch between T and the real view type surfaces as a
        // ClassCastException at the caller's assignment.
        return (T)v;
    }

    public static <T extends View> T $(View view, int id, View.OnClickListener
            listener) {
        View v = $T(view, id);
        if (listener != null && !(v instanceof AbsListView)) {
            v.setOnClickListener(listener);
        }

        return (T) v;
    }

    public static <T extends View> T $T(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T $T(View view, int id) {
        return view.findViewById(id);
    }

    public static Dialog createHrLoadingDialog(Context mContext, String msg) {
        LayoutInflater mlnflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the root view's layout_* attributes.
        View v = mlnflater.inflate(R.layout.dialog_loading, null);

        // The three loading factories differ only in how they pair layout and style. Here
        // dialog_loading uses loaddingdialog, createLoadingDialog uses dialog_progress_loading
        // with dialog, and createLoadingDialogWithBackgroud uses the same progress layout with
        // loaddingdialog.
        Dialog loadingDialog = new Dialog(mContext, R.style.loaddingdialog);
        loadingDialog.setContentView(v);

        TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);

        tvMsg.setText(msg);

        return loadingDialog;
    }

    public static Dialog createLoadingDialog(Context mContext, String msg) {
        LayoutInflater mlnflater = LayoutInflater.from(mContext);
        View v = mlnflater.inflate(R.layout.dialog_progress_loading, null);

        Dialog loadingDialog = new Dialog(mContext, R.style.dialog);
        loadingDialog.setContentView(v);

        TextView tvMsg = (TextView) v.findViewById(R.id.tv_progress_msg);

        tvMsg.setText(msg);

        return loadingDialog;
    }

    public static Dialog createLoadingDialogWithBackgroud(Context mContext, String msg) {
        LayoutInflater mlnflater = LayoutInflater.from(mContext);
        View v = mlnflater.inflate(R.layout.dialog_progress_loading, null);

        Dialog loadingDialog = new Dialog(mContext, R.style.loaddingdialog);
        loadingDialog.setContentView(v);

        TextView tvMsg = (TextView) v.findViewById(R.id.tv_progress_msg);

        tvMsg.setText(msg);

        return loadingDialog;
    }

    /**
     * 生成验证成功的dialog
     */
    public static Dialog createVerficationSuccedDialog(Context mContext) {
        LayoutInflater mlnflater = LayoutInflater.from(mContext);
        View v = mlnflater.inflate(R.layout.dialog_verfication_success, null);

        Dialog loadingDialog = new Dialog(mContext, R.style.loaddingdialog);
        loadingDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去掉半透明背景
        loadingDialog.setContentView(v);

        return loadingDialog;
    }

    /**
     * 获取对象类上注解的布局资源id。
     */
    public static int getContentViewRes(Object obj) {
        try {
            // A null obj throws inside the try and ends in 0, as a missing annotation does, so
            // callers must treat 0 as "no layout". The annotation is only visible here if it is
            // retained at run time.
            Class<? extends Object> cls = obj.getClass();
            ActivityLayout fl = cls.getAnnotation(ActivityLayout.class);
            if (fl != null) {
                return fl.value();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 检测该包名所对应的应用是否存在
     */
    public static boolean isAppAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Exact, case-sensitive match over getInstalledPackages(0). On newer Android versions that
        // list holds only packages visible to this app.
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals(packageName)) {
                return true;
            }

        }
        return false;
    }

}
