package com.meltetec.study;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meltetec.study.api.ApiUrls;
import com.meltetec.study.entity.BatchDownloadBean;
import com.meltetec.study.entity.CustomerUseBean;
import com.meltetec.study.entity.SceneConfigBean;
import com.meltetec.study.entity.chat.ChatNotificationBean;
import com.meltetec.study.entity.index.FollowDynamicMsg;
import com.meltetec.study.entity.live.MaoDouBean;
import com.meltetec.study.util.AppStateMonitor;
import com.meltetec.study.util.AppUtil;
import com.meltetec.study.util.PrefsStore;
import com.meltetec.study.widget.HrClassicsFooter;
import com.meltetec.study.widget.HrRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: process-wide values shared between screens, the comment drafts kept while the
 * app runs, and the start-up of the stores and clients.
 */
public class MApplication extends Application {
    public static Context appContext;
    public static MApplication instance;

    /** Scene ids for the exposure reports, from the sceneConfig request of the main screen. */
    public static SceneConfigBean sceneConfig;
    /** Comment switches set from the comment list answer (disableReply, disableLike, disableImg). */
    public static boolean disableReply;
    public static boolean disableLike;
    public static boolean disableImg;
    public static boolean hideCommentIcon;
    public static boolean inForeground;
    /** Latitude and longitude of the last located position. */
    public static double latitude;
    public static double longitude;
    /** Live room id -> time this user last entered it. */
    public static Map<Integer, Long> selfJoinLiveMap = new HashMap<>();
    public static MaoDouBean maoDouBean;
    public static List<ChatNotificationBean> chatNotifications = new ArrayList<>();
    /** Hand-over list for the batch download screen. */
    public static List<BatchDownloadBean> batchDownloadList;
    /** Domains from the app config whose images may be opened; the splash fills it. */
    public static List<String> whiteList = new ArrayList<>();
    public static Map<String, Long> lastTimestamps = new HashMap<>();
    public static FollowDynamicMsg followDynamicMsg;
    public static CustomerUseBean customerUseBean;
    public static String homeBg;

    private final List<String> sensitiveWords = new ArrayList<>();
    private final Map<Integer, String> commentsCache = new HashMap<>();
    private final Map<Integer, String> commentImageCache = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        MMKV.initialize(this);
        applyEnvironment(PrefsStore.INSTANCE.getAppEnvironment());
        AppStateMonitor.get().initialize(this);
        AppUtil.initApp(this);
        createPushChannel();
        // every SmartRefreshLayout without its own header or footer takes the app's
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new HrRefreshHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new HrClassicsFooter(context));
    }

    /** The channel push notifications arrive on; PushPermissionHelper reads whether it is switched off. */
    private void createPushChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("SM0001", "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Points ApiUrls at the hosts of the saved environment, as the environment setting screen does.
     */
    private static void applyEnvironment(int environment) {
        ApiUrls.status = environment;
        switch (environment) {
            case 2:
                ApiUrls.apiBaseUrl = "https://mdevapi.learning.example/";
                ApiUrls.webBaseUrl = "https://mdevwww.learning.example/";
                ApiUrls.staticBaseUrl = "https://mdevstatic.learning.example/";
                ApiUrls.websocketHost = "mdevwebsocket.learning.example";
                break;
            case 0:
                ApiUrls.apiBaseUrl = "https://api.learning.example/";
                ApiUrls.webBaseUrl = "https://www.learning.example/";
                ApiUrls.staticBaseUrl = "https://static.learning.example/";
                ApiUrls.websocketHost = "websocket.learning.example";
                break;
            default:
                ApiUrls.apiBaseUrl = "https://hwpreapi.learning.example/";
                ApiUrls.webBaseUrl = "https://hwprewww.learning.example/";
                ApiUrls.staticBaseUrl = "https://hwprestatic.learning.example/";
                ApiUrls.websocketHost = "hwprewebsocket.learning.example";
                break;
        }
    }

    public List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    /** Adds the words the server reported that are not known yet. */
    public void saveSensitiveWords(List<String> words) {
        if (words == null) {
            return;
        }
        for (String word : words) {
            if (word != null && !word.isEmpty() && !sensitiveWords.contains(word)) {
                sensitiveWords.add(word);
            }
        }
    }

    public void addCommentsCache(int id, String comments) {
        commentsCache.put(id, comments);
    }

    /** The unsent text for this id, or "" when there is none. */
    public String getCommentsCache(int id) {
        String comments = commentsCache.get(id);
        return comments == null ? "" : comments;
    }

    public void removeCommentsCache(int id) {
        commentsCache.remove(id);
    }

    public void addCommentImageCache(int id, String imagePath) {
        commentImageCache.put(id, imagePath);
    }

    /** The unsent image path for this id, or "" when there is none. */
    public String getCommentImageCache(int id) {
        String imagePath = commentImageCache.get(id);
        return imagePath == null ? "" : imagePath;
    }

    public void removeCommentImageCache(int id) {
        commentImageCache.remove(id);
    }
}
