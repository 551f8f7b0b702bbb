/*
 * Application subclass that publishes itself through a static context on start, runs app-wide
 * setup, and holds an in-memory map from article id to comment text. The map is created lazily by
 * whichever cache method runs first and lives only for the process.
 */
package com.meltetec.mobile;

import android.app.Application;
import android.content.Context;

import com.meltetec.mobile.util.AppInitializer;
import com.lorsavan.support.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MApplication extends Application {
    /**
     * Set in onCreate, so it stays null until the application has been created.
     */
    public static Context instance;
    private Map<Integer, String> commentsCache;
    private String logTag = "MApplication";

    /**
     * A second call with the same articleId replaces the earlier comments.
     */
    public void addCommentsCache(int articleId, String comments) {
        if (commentsCache == null) {
            commentsCache = new HashMap<Integer, String>();
            commentsCache.put(articleId, comments);
        } else {
            commentsCache.put(articleId, comments);
        }
    }

    /**
     * Walks the key set linearly, logging each key, and returns the first matching value. It
     * returns an empty string both when nothing matches and when the map is still null; in the
     * null case it also creates the empty map.
     */
    public String getCommentsCache(int articleId) {
        LogUtils.v(logTag, "getCommentsCache.articleId=" + articleId);
        if (commentsCache != null) {
            for (int articleId2 : commentsCache.keySet()) {
                LogUtils.v(logTag, "getCommentsCache.key=" + articleId2);
                if (articleId2 == articleId) {
                    return commentsCache.get(articleId2);
                }
            }

        } else {
            commentsCache = new HashMap<Integer, String>();

        }
        return "";


    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppInitializer.initApp(this);
    }

    /**
     * Removes the entry and returns as soon as a matching key is found. Removing inside the key
     * loop is safe only because of that immediate return.
     */
    public void removeCommentsCache(int articleId) {
        if (commentsCache != null) {
            for (int articleId2 : commentsCache.keySet()) {

                if (articleId2 == articleId) {
                    commentsCache.remove(articleId);
                    return;
                }

            }

        } else {
            commentsCache = new HashMap<Integer, String>();

        }
    }
}
