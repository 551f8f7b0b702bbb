/*
 * Builds javascript: URL strings that call page handlers on window.appCallback, or directly on
 * window for the shopping cart. Each call is guarded so nothing runs when the handler is absent.
 * Most methods return a fixed string or splice a number or caller text into the call unquoted, so
 * that text must already be a valid JavaScript expression. notifyH5PlayAudio is the only method
 * that reads app state: buildAudioStatusJson combines the current PlaybackState entity with the
 * music service's play state. An empty JSON result there means no script string is produced at
 * all.
 */
package com.meltetec.study.util

import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.base.PlaybackState
import com.meltetec.study.ui.audio.common.MusicServiceConnection

import org.json.JSONObject

/**
 * JSCallBack请求生成
 */
object JsCallbackBuilder {
    /**
     * Some callers reach the object as JsCallbackBuilder.instance.
     */
    @JvmField
    val instance: JsCallbackBuilder = this


    /**
     *JSCallBack 请求
     *backEvent 返回监听
     */
    fun onBackEvent(): String {
        return "javascript:if(window.appCallback && window.appCallback.backEvent) { window.appCallback.backEvent() };"
    }

    fun onRestart(): String {
        return "javascript:if(window.appCallback && window.appCallback.appOnRestart) { window.appCallback.appOnRestart() };"
    }

    /**
     *音频播放状态变化监听
     */
    fun audioPlayStatus(status: Int): String {
        // The status is inserted as a bare number, so 3 gives audioPlayStatus(3).
        return "javascript:if(window.appCallback && window.appCallback.audioPlayStatus) { window.appCallback.audioPlayStatus("+status+")};"
    }

    /**
     * 客户端通知H5播放音频
     */
    fun notifyH5PlayAudio(type: Int): String {
        val result = buildAudioStatusJson(type)
        // With no current track the JSON is empty, so the caller receives an empty string instead
        // of a script.
        return if (TextFormatter.isEmpty(result)) {
            ""
        } else {
            "javascript:if(window.appCallback && window.appCallback.notifyH5PlayAudio) { window.appCallback.notifyH5PlayAudio($result)};"
        }
    }

    /**
     *生成音频播放状态json串
     * @param type 为0时不读取实际播放状态，playStatus固定为2
     */
    private fun buildAudioStatusJson(type: Int): String {
        // The connection may be null, and playStatus then falls back to 2 below.
        val connection = MusicServiceConnection.getConnectionInstance()
        val obj1 = JSONObject()
        obj1.put("action", "notifyH5PlayAudio")
        val obj2 = JSONObject()
        val musiceEntity = PlaybackState.musiceEntity
        // With no current entity, obj2 stays empty and playStatus is never set, which later makes
        // the method return an empty string.
        musiceEntity?.let {
            obj2.put("audioId", it.audioId)
            obj2.put("audioType", it.type)
            obj2.put("bId", it.bid)
            obj2.put("cId", it.cId)
            if (type != 0 && connection != null) {
                // Play state 3 maps to 1; state 2 and every other state map to 2.
                when (connection.getPlayState()) {
                    2 -> obj2.put("playStatus", 2)
                    3 -> obj2.put("playStatus", 1)
                    else -> obj2.put("playStatus", 2)
                }
            } else {
                obj2.put("playStatus", 2)
            }
        }

        obj1.put("data", obj2)
        // optString gives an empty string for a missing key, which detects the no-entity case. For
        // example, an entity with play state 3 yields
        // {"action":"notifyH5PlayAudio","data":{…,"playStatus":1}}.
        return if (obj2.optString("playStatus").isNullOrEmpty()){
            ""
        }else{
            obj1.toString()
        }

    }

    /**
     *客户端主动通知H5对话框取消按钮被点击的方法
     */
    fun appDialogCancelFn(): String {
        return "javascript:if(window.appCallback && window.appCallback.appDialogCancelFn) { window.appCallback.appDialogCancelFn() };"
    }

    /**
     *客户端主动通知H5对话框确定按钮被点击的方法
     */
    fun appDialogSureFn(): String {
        return "javascript:if(window.appCallback && window.appCallback.appDialogSureFn) { window.appCallback.appDialogSureFn() };"
    }

    /**
     *课程详情选择章节回调
     */
    fun courseSelectChapter(params: String): String {
        // params is spliced in unquoted, for example as a JSON object string.
        return "javascript:if(window.appCallback && window.appCallback.courseSelectChapter) { window.appCallback.courseSelectChapter($params) };"
    }

    /**
     *播放器时间回调
     */
    fun playerTimeCallBack(time: Int): String {
        return "javascript:if(window.appCallback && window.appCallback.playerTimeCallBack) { window.appCallback.playerTimeCallBack($time) };"
    }

    /**
     *通知其他页面刷新购物车
     */
    fun clientCallRefreshShoppingCart(): String {
        return "javascript:if(window.clientCallRefreshShoppingCart) { window.clientCallRefreshShoppingCart() };"
    }

    /**
     *通知H5音频播放变化
     */
    fun appAudioPlayChange(params: String?): String {
        // A null params is inserted as the text null, so the page handler receives null.
        return "javascript:if(window.appCallback && window.appCallback.appAudioPlayChange) { window.appCallback.appAudioPlayChange($params) };"
    }

    /**
     *通知H5全局事件
     */
    fun globalEvent(params: String?): String {
        return "javascript:if(window.appCallback && window.appCallback.globalEvent) { window.appCallback.globalEvent($params) };"
    }

}
