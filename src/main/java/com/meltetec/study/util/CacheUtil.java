/*
 * Serializes index and recommendation beans to JSON and stores each as a Cache row in CacheDB. The
 * key is either a caller-supplied type string or the request URL.
 */
package com.meltetec.study.util;

import com.lorsavan.support.db.cache.Cache;
import com.lorsavan.support.db.cache.CacheDB;
import com.lorsavan.support.util.JsonUtils;
import com.meltetec.study.entity.index.IndexQABean;
import com.meltetec.study.entity.index.IndexRecommendBean;
import com.meltetec.study.entity.index.QAIndexBean;

/**
 * cache 保存通用。
 */
public class CacheUtil {
    /**
     * 保存问答缓存
     */
    public static void saveQACache(String type, IndexQABean indexBean) {
        Cache cache = new Cache();
        cache.setKey(type);
        cache.setValue(JsonUtils.toJSONString(indexBean));
        CacheDB.save(cache);
    }

    /**
     * 保存问答缓存
     */
    public static void saveQACache(String type, QAIndexBean indexBean) {
        Cache cache = new Cache();
        cache.setKey(type);
        cache.setValue(JsonUtils.toJSONString(indexBean));
        CacheDB.save(cache);
    }

    public static void saveRecommendCache(String requestUrl, IndexRecommendBean responseBean) {
        Cache cache = new Cache();
        // Keying on the full request URL string gives each distinct URL its own cached response.
        cache.setKey(requestUrl);
        cache.setValue(JsonUtils.toJSONString(responseBean));
        CacheDB.save(cache);
    }
}
