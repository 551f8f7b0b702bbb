/*
 * Static helpers for app-wide checks and setup. They cover process identity read from /proc, task
 * and process queries through ActivityManager, channel meta-data from the manifest, and a stored
 * client id. They also format counts and request headers, run a startup sequence of database,
 * network, crash, analytics and share initialization, and check whether WeChat is installed. The
 * methods keep no state of their own and read from Context, system services or the support
 * libraries on every call.
 */
package com.meltetec.study.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.lorsavan.support.util.AppCIdUtils;
import com.lorsavan.support.util.DisplayUtils;
import com.lorsavan.support.util.NetworkUtils;
import com.lorsavan.support.util.TextFormatter;
import com.lorsavan.support.db.DaoUtil;
import com.lorsavan.support.db.audio.AudioDownloadDB;
import com.lorsavan.support.db.search.SearchEntityUtil;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.entity.UserInfo;
import com.meltetec.study.api.ApiClient;
import com.meltetec.study.appcore.CrashHandler;
import com.meltetec.study.appcore.Analytics;
import com.meltetec.study.ui.setting.account.BindPhoneActivity;
import com.meltetec.study.wxapi.WeChatApiHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class AppUtil {
    private static String TAG = "AppUtil";

  /**
   * Reads the first line of /proc/<pid>/cmdline. trim() also strips the trailing NUL padding,
   * since those characters are below U+0020. Any failure falls back to the fixed main process
   * name, so inMainProcess then reports true.
   */
  private static String readProcessName() {

    try {
      String path = "/proc/" + Process.myPid() + "/cmdline";
      File file = new File(path);
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String mainProcessName = reader.readLine().trim();
      reader.close();

      return mainProcessName;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "com.example.app";
  }

    /**
     * 当前activity，是否处于栈顶
     *
     * @param context 上下文
     * @param tClass  类型，需完整命名包含包名。
     */
    public static boolean currentIsRunningForeground(Context context, Class tClass) {
        if (null == context)
            return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) yields at most the most recent task. Its top activity is compared
        // with tClass.getName(), the binary name, so a nested class must match in the form
        // Outer$Inner.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            ComponentName componentName = runningTaskInfo.topActivity;
            String className = componentName.getClassName();
            if (tClass.getName().equals(className))
                return true;
        }
        return false;
    }

    /**
     * 尚未保存 app cid 时生成并保存
     */
    public static void generateAppCId(Context context) {
        // Writes only when no value is stored or the stored value is empty, so an existing id
        // survives repeated calls.
        String cid = ConfigUtil.getConfigValue("app_cid");
        if (TextUtils.isEmpty(cid)) {
            ConfigUtil.save("app_cid", AppCIdUtils.getAppCId(context));
        }
    }

    public static String getChannelName(Context context) {
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
                // A missing or empty UMENG_CHANNEL becomes "", as do a missing package and null
                // metaData, so this method never returns null.
                if (TextUtils.isEmpty(channel)) {
                    channel = "";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获取渠道
     */
    public static String getSource(Context context) {
        // Unlike getChannelName, a missing key returns what Bundle.getString gives for it, which
        // is null. Only a lookup failure, or null metaData caught as NullPointerException, gives
        // "".
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return "";
    }

    //转换评论数量显示方式 如 3285-->3.2k
    public static String getTipNum(int num) {
        // Trace for 10050: yushu is the hundreds digit "0" and the last three digits are cut off,
        // leaving "10", so the result is "10k". The value is truncated, not rounded, so 3999
        // becomes "3.9k". Numbers below 1000 are returned unchanged.
        String strNum = "" + num;
        if (num >= 1000) {
            String yushu = strNum.substring(strNum.length() - 3, strNum.length() - 2);
            strNum = strNum.substring(0, strNum.length() - 3);
            if ("0".equals(yushu)){
                strNum = strNum + "k";
            }else{
                strNum = strNum + "." + yushu + "k";
            }
        }
        return strNum;
    }

    /**
     * Segments are joined with "/": an optional client prefix when isNetDisk is set, the app tag,
     * "2-" plus the version name, network info only while connected, and then the phone model. The
     * whole string goes through encodeHeadInfo. A null isNetDisk throws NullPointerException on
     * unboxing.
     */
    public static String getUserAgentInRequest(Context context, Boolean isNetDisk) {
        StringBuilder builder = new StringBuilder();
        if (isNetDisk) {
            builder.append("OkHttp ").append("4.10.0").append("/");
        }
        builder.append("EXAMPLEAPP/");
        builder.append("2" + "-").append(DisplayUtils.getAppVersionName(context)).append("/");
        if (NetworkUtils.isNetworkConnected(context)) {
            builder.append(NetworkUtils.getNetworkInfo(context)).append("/");
        }
        builder.append(DeviceInfo.INSTANCE.getPhoneModel());
        return TextFormatter.INSTANCE.encodeHeadInfo(builder.toString());
    }

    public static boolean inMainProcess(Context context) {
        // The context is only null-checked. The answer comes from comparing the /proc process name
        // with the fixed main process name.
        if (context == null) {
            return false;
        }
        return "com.example.app".equals(readProcessName());
    }

    /**
     * 初始化应用
     */
    public static void initApp(Context context) {
        // 初始数据库
        DaoUtil.init(context);
        SearchEntityUtil.init(context);
        AudioDownloadDB.init(context);
        //初始化Api
        ApiClient.getInstance();
        //添加异常捕获
        CrashHandler.getInstance().setCustomCrashHanler(context);
        Analytics.preInit(context);
        ShareUtils.init(context);


    }

    /**
     * Description: activity是否运行
     */
    public static boolean isActivityRunning(Class activityName, Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService("activity");
        // Checks each task's base (root) activity, not its top one, against the canonical name
        // with case ignored. Canonical names use dots for nested classes, unlike getName in
        // currentIsRunningForeground.
        List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(Integer.MAX_VALUE);
        Iterator iterator = runningTaskList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = ((ActivityManager.RunningTaskInfo) iterator.next());
            if (activityName.getCanonicalName().equalsIgnoreCase(
                    runningTaskInfo.baseActivity.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * 判断是否验证手机号码
     */
    public static Boolean isAuthenticationPhone(Context context) {
        // This has a side effect. A logged-in user without a mobile number is sent to
        // BindPhoneActivity in "bind" mode and false is returned. A logged-out user counts as
        // verified and gets true.
        UserInfo userInfo = UserInfo.getUserInfo();
        if (userInfo != null) {//userinfo不为null，说明用户已经登录
            if (DisplayUtils.isEmpty(userInfo.getMobile())) {//未绑定手机号，跳转绑定
                BindPhoneActivity.Launcher.startActivity(context, "bind");
                return false;
            }else{
                return true;
            }
        } else {//未登录
            return true;
        }
    }

    /**
     * Description: 判断程序是否在前台运行
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();
        Iterator iterator = appProcessInfos.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) iterator
                    .next();
            // True only if some process is at IMPORTANCE_FOREGROUND and has the app's main process
            // name from ApplicationInfo. A foreground secondary process does not count.
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && runningAppProcessInfo.processName.equals(context
                    .getApplicationInfo().processName))
                return true;
        }
        return false;
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWXAppInstalled(Context context) {
        // A fresh API object is built on each call with the configured app id, used only to ask
        // whether the WeChat client is installed.
        IWXAPI wechat = WXAPIFactory.createWXAPI(context, WeChatApiHelper.INSTANCE.getWXAppId(), false);
        return wechat.isWXAppInstalled();
    }

    public static boolean listIsEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 移动到前台
     */
    public static void moveToForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Scans up to 100 tasks and calls moveTaskToFront for each one whose top activity belongs
        // to this package. That call needs the REORDER_TASKS permission.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList =
                activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
            ComponentName componentName = runningTaskInfo.topActivity;
            String packageName = componentName.getPackageName();
            if (packageName.equals(context.getPackageName())) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
            }
        }
    }
}
