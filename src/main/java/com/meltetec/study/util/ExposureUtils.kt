/*
 * Builds behaviour records (item, scene, behaviour type, time) for home-feed and short-video
 * content and sends them to the server as JSON through ApiClient2. Most methods send a single
 * record at once via exposureBehavior. recommendExposure instead buffers records in behaviorMap,
 * and a main-thread Handler flushes that map in a batch on a repeating delay once start has been
 * called. Scene ids come from MApplication.sceneConfig, with a fixed fallback per area when the
 * config or its entry is null.
 */
package com.meltetec.study.util

import android.os.Handler
import android.os.Looper
import com.lorsavan.support.util.JsonUtils
import com.meltetec.study.MApplication
import com.meltetec.study.api.ApiClient2
import com.meltetec.study.entity.BehaviorBean
import com.meltetec.study.entity.index.IndexInfoEntity
import com.meltetec.study.entity.index.IndexItemBean
import com.meltetec.study.entity.shortvideo.ShortVideo
import java.util.concurrent.ConcurrentHashMap

class ExposureUtils {
    /**
     * Bound to the main looper, so every scheduled flush runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * keys为sceneId+itemId
     */
    private val behaviorMap: ConcurrentHashMap<String, BehaviorBean>

    /**
     * Each run calls flushPending, which reposts this same task before doing anything else, so one
     * start keeps flushing at a fixed interval.
     */
    private val flushTask = Runnable {
        flushPending(this)
    }

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.NONE) { ExposureUtils() }
        val instance by lazyInstance
        @JvmName("obtainInstance")
        fun getInstance(): ExposureUtils = instance
        private fun flushPending(expose: ExposureUtils) {
            // Rescheduling happens before the empty check, so the cycle goes on even when nothing
            // is pending. The map is cleared only after a non-null JSON string has been handed to
            // the API; if serialisation returns null, the records stay for the next round.
            expose.start()
            if (expose.behaviorMap.isEmpty()) {
                return
            }
            val beans = ArrayList<BehaviorBean>()
            for ((_, value) in expose.behaviorMap) {
                beans.add(value)
            }
            val json = JsonUtils.toJSONString(beans)
            if (json != null) {
                ApiClient2.setExposureBehavior(json)
                expose.behaviorMap.clear()
            }
        }
    }

    init {
        behaviorMap = ConcurrentHashMap()
        behaviorMap.clear()
    }

    private fun putBehavior(keys: String, bean: BehaviorBean) {
        behaviorMap[keys] = bean
    }

    /* 定时上报 */
    fun start() {
        // The delay is exposePush seconds turned into milliseconds: exposePush 10 gives 10000 ms,
        // and a null sceneConfig or exposePush gives 5000 ms. Every call posts one more
        // self-repeating flush chain.
        handler.postDelayed(flushTask, (MApplication.sceneConfig?.exposePush?.times(1000L)) ?: 5000L)
    }

    /**
     * Sends one record straight away with the given duration; traceInfo is always empty here.
     */
    fun indexVideoListPackageExpose(bean: IndexInfoEntity, duration: Int) {
        val sceneId = MApplication.sceneConfig?.sytj?.sceneId ?: "sy_list_gul"
        var behaviorBean = BehaviorBean()
        behaviorBean.itemId = "${bean.id}"
        behaviorBean.itemType = bean.type
        behaviorBean.traceInfo = ""
        behaviorBean.bhvType = 7
        behaviorBean.sceneId = sceneId
        behaviorBean.duration = duration
        // bhvTime holds whole seconds as a string, with the milliseconds truncated: 1234567 ms
        // gives "1234".
        behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        exposureBehavior(mutableListOf(behaviorBean))
    }

    /**
     * 首页推荐内容点击上报
     */
    fun indexClickExposure(entity: IndexInfoEntity, itemType: Int) {
        val behaviorBean = BehaviorBean()
        val sceneId = MApplication.sceneConfig?.sytj?.sceneId ?: "sy_list_gul"
        behaviorBean.itemId = entity.id.toString()
        behaviorBean.itemType = itemType
        behaviorBean.traceInfo = entity.traceInfo ?: ""
        behaviorBean.bhvType = 2
        behaviorBean.sceneId = sceneId
        behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        exposureBehavior(mutableListOf(behaviorBean))
    }

    /**
     * 上报首页推荐的下发内容曝光行为数据
     */
    fun recommendExposure(recommendBean: IndexItemBean) {
        val behaviorBean = BehaviorBean()
        val sceneId = MApplication.sceneConfig?.sytj?.sceneId ?: "sy_list_gul"
        // Item fields are filled only when the wrapped object is an IndexInfoEntity; otherwise
        // they keep BehaviorBean's defaults, which then also form the map key.
        if (recommendBean.obejct is IndexInfoEntity) {
            val entity = recommendBean.obejct as IndexInfoEntity
            behaviorBean.itemId = entity.id.toString()
            behaviorBean.itemType = entity.type
            behaviorBean.traceInfo = entity.traceInfo ?: ""
        }
        behaviorBean.bhvType = 1
        behaviorBean.sceneId = sceneId
        behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        // Unlike the other methods, this record is only buffered and goes out with the next flush.
        putBehavior(sceneId + behaviorBean.itemId, behaviorBean)
    }

    /**
     * 用户操作行为上报
     */
    fun exposureBehavior(list: List<BehaviorBean>) {
        // If serialisation returns null, the list is dropped without error and nothing retries it.
        val json = JsonUtils.toJSONString(list)
        if (json != null) {
            ApiClient2.setExposureBehavior(json)
        }
    }

    /**
     * 删除首页推荐数据操作上报
     */
    fun deleteRecommendInfo(entity: IndexInfoEntity, bhvType: Int) {
        val behaviorBean = BehaviorBean()
        val sceneId = MApplication.sceneConfig?.sytj?.sceneId ?: "sy_list_gul"
        behaviorBean.itemId = entity.id.toString()
        behaviorBean.itemType = entity.type
        behaviorBean.traceInfo = entity.traceInfo ?: ""
        behaviorBean.bhvType = bhvType
        // Only behaviour type 13 carries the entity's uid as bhvValue; other types leave it unset.
        if (bhvType == 13) {
            behaviorBean.bhvValue = entity.uid.toString()
        }
        behaviorBean.sceneId = sceneId
        behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        exposureBehavior(mutableListOf(behaviorBean))
    }

    fun videoDetailsExposure(content: ShortVideo) {
        // The short-video methods read the spxq scene config instead of sytj and have their own
        // fallback id.
        val sceneId = MApplication.sceneConfig?.spxq?.sceneId ?: "vid_inner_gul"
        var bean = BehaviorBean()
        bean.itemId = content.id.toString()
        bean.itemType = content.type
        bean.traceInfo = ""
        bean.bhvType = 1
        bean.sceneId = sceneId
        bean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        exposureBehavior(mutableListOf(bean))
    }

    fun videoDetailsReportWatchTime(content: ShortVideo, duration: Int) {
        val sceneId = MApplication.sceneConfig?.spxq?.sceneId ?: "vid_inner_gul"
        var bean = BehaviorBean()
        bean.itemId = content.id.toString()
        bean.itemType = content.type
        bean.traceInfo = ""
        bean.bhvType = 7
        bean.sceneId = sceneId
        bean.duration = duration
        bean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        exposureBehavior(mutableListOf(bean))
    }

    /**
     * Builds the record but does not send it, and leaves traceInfo unset. The caller has to send
     * it, for example by collecting several into one list for exposureBehavior.
     */
    fun videoDetailsListPackageExpose(content: ShortVideo): BehaviorBean {
        val sceneId = MApplication.sceneConfig?.spxq?.sceneId ?: "vid_inner_gul"
        var behaviorBean = BehaviorBean()
        behaviorBean.itemId = content.id.toString()
        behaviorBean.itemType = content.type
        behaviorBean.bhvType = 1
        behaviorBean.sceneId = sceneId
        behaviorBean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        return behaviorBean
    }

    fun videoDetailsClickExpose(content: ShortVideo) {
        val sceneId = MApplication.sceneConfig?.spxq?.sceneId ?: "vid_inner_gul"
        var bean = BehaviorBean()
        bean.itemId = content.id.toString()
        bean.itemType = content.type
        bean.traceInfo = ""
        bean.bhvType = 2
        bean.sceneId = sceneId
        bean.bhvTime = (System.currentTimeMillis() / 1000).toString()
        exposureBehavior(mutableListOf(bean))
    }
}
