/*
 * Reads and writes app settings and small pieces of state in MMKV's default instance. Each value
 * sits under a fixed string key, except the interest-dialog time, which is stored under the user
 * id. Getters return a fixed default when the key is absent, so deleting a key brings that default
 * back. Several pairs store the current time or day and later compare it with now, to limit
 * something to once a day or once every seven days. getWakeAppUrl removes what it returns, and
 * float_first is only ever set to true.
 */
package com.meltetec.study.util

import android.text.TextUtils
import com.lorsavan.support.util.DateUtils
import com.tencent.mmkv.MMKV

object PrefsStore {
    /**
     * Java callers reach the object as PrefsStore.instance.
     */
    @JvmField
    val instance: PrefsStore = this

    /**
     * Holds the millisecond timestamp of the last saveCellularRemindConfig call, or 0 if it was
     * never saved.
     */
    val cellularRemindConfig: Long
        get() = MMKV.defaultMMKV().getLong("cellular_remind_key", 0L)

    /**
     * True when the saved timestamp falls on the same DateUtils.getYYMMDD day as now. With nothing
     * saved, the stored 0 maps to the epoch's day, so the result is false.
     */
    fun intervalOneDay(): Boolean {
        val cellularRemindConfig = cellularRemindConfig
        val currentTimeMillis = System.currentTimeMillis()
        return DateUtils.getYYMMDD(cellularRemindConfig) == DateUtils.getYYMMDD(currentTimeMillis)
    }

    fun saveCellularRemindConfig() {
        // Storing now makes intervalOneDay return true until the DateUtils day changes.
        val currentTimeMillis = System.currentTimeMillis()
        MMKV.defaultMMKV().encode("cellular_remind_key", currentTimeMillis)
    }

    /**
     * Defaults to true until saveLiveFloatConfig stores a value.
     */
    val liveFloatConfig: Boolean
        get() = MMKV.defaultMMKV().getBoolean("float_key", true)

    fun saveLiveFloatConfig(value: Boolean) {
        MMKV.defaultMMKV().encode("float_key", value)
    }

    fun getFloatFirstConfig(): Boolean {
        return MMKV.defaultMMKV().getBoolean("float_first", false)
    }

    /**
     * One-way flag: nothing in this object writes false or removes float_first.
     */
    fun saveFloatFirstConfig() {
        MMKV.defaultMMKV().encode("float_first", true)
    }

    fun getShowInterestDialog(uid: String): Boolean {
        // The key is the uid itself, so each user keeps a separate timestamp.
        val time = MMKV.defaultMMKV().getLong(uid, 0L)
        if (0L == time) {
            return true
        }
        // Counts whole days by integer division. A save 8 days ago gives 8 and returns true, while
        // 7.9 days gives 7 and returns false. A timestamp in the future gives a negative count and
        // returns false.
        val intervalDay = (System.currentTimeMillis() - time) / (1000 * 3600 * 24)
        return intervalDay > 7
    }

    fun setInterestTime(uid: String) {
        MMKV.defaultMMKV().encode(uid, System.currentTimeMillis())
    }

    val audioPlayMode: Int
        get() = MMKV.defaultMMKV().getInt("audio_play_mode", 0)

    fun saveAudioPlayMode(playMode: Int) {
        MMKV.defaultMMKV().encode("audio_play_mode", playMode)
    }

    /**
     * An unset speed reads as 1.0f.
     */
    val audioPlaySpeed: Float
        get() = MMKV.defaultMMKV().getFloat("audio_play_speed", 1.0f)

    fun saveAudioPlaySpeed(speed: Float) {
        MMKV.defaultMMKV().encode("audio_play_speed", speed)
    }

    val audioClose: Boolean
        get() = MMKV.defaultMMKV().decodeBool("audio_close_window", false)

    fun saveAudioClose(value: Boolean): Boolean {
        // Returns MMKV's encode result, so callers can tell whether the write succeeded.
        return MMKV.defaultMMKV().encode("audio_close_window", value)
    }

    val audioCloseEgg: Boolean
        get() {
            // Holds a DateUtils day string rather than a timestamp; a missing or empty value reads
            // as false.
            val value = MMKV.defaultMMKV().decodeString("audio_close_egg","")
            return if (TextUtils.isEmpty(value)) {
                false
            }else{
                // True only on the same day that saveAudioCloseEgg ran.
                DateUtils.getYYMMDD(System.currentTimeMillis()) == value
            }
        }

    fun saveAudioCloseEgg() {
        MMKV.defaultMMKV().encode("audio_close_egg", DateUtils.getYYMMDD(System.currentTimeMillis()))
    }

    val mDCashOutFirstConfig: Boolean
        get() = MMKV.defaultMMKV().getBoolean("mao_dou_cash_out", false)


    fun saveMDCashOutFirstConfig() {
        MMKV.defaultMMKV().encode("mao_dou_cash_out", true)
    }

    fun deleteMDCashOutFirstConfig() {
        // After removal, mDCashOutFirstConfig reads false again.
        MMKV.defaultMMKV().removeValueForKey("mao_dou_cash_out")
    }

    /**
     * -1 marks that no login type was ever saved.
     */
    val lastLoginType: Int
        get() = MMKV.defaultMMKV().getInt("last_login", -1)

    fun saveLastLoginType(type: Int) {
        MMKV.defaultMMKV().putInt("last_login", type)
    }

    /**
     * Defaults to true until saveFirstPlayGestureTipsConfig stores a value.
     */
    val fistPlayGestureTipsConfig: Boolean
        get() = MMKV.defaultMMKV().getBoolean("video_first_play_tips", true)

    fun saveFirstPlayGestureTipsConfig(value: Boolean) {
        MMKV.defaultMMKV().encode("video_first_play_tips", value)
    }

    val backgroudPlayConfig: Boolean
        get() = MMKV.defaultMMKV().getBoolean("background_play_key", true)

    fun saveBackgroudPlayConfig(value: Boolean) {
        MMKV.defaultMMKV().encode("background_play_key", value)
    }

    val appEnvironment: Int
        get() = MMKV.defaultMMKV().getInt("app_environment", 0)

    fun saveAppEnvironment(value: Int) {
        MMKV.defaultMMKV().putInt("app_environment", value)
    }

    val appMournMode: Int
        get() = MMKV.defaultMMKV().getInt("app_is_mourn", 0)

    fun saveAppMournMode(value: Int) {
        MMKV.defaultMMKV().putInt("app_is_mourn", value)
    }

    val downloadNum: Int
        get() = MMKV.defaultMMKV().decodeInt("vip_download_num", 0)

    fun saveDownloadNum(value: Int) {
        MMKV.defaultMMKV().encode("vip_download_num", value)
    }

    fun deleteDownloadNum() {
        MMKV.defaultMMKV().removeValueForKey("vip_download_num")
    }

    val qATime: Long
        get() = MMKV.defaultMMKV().getLong("qa_success_time", 0L)

    fun saveQATime() {
        MMKV.defaultMMKV().encode("qa_success_time", System.currentTimeMillis())
    }

    val qANum: Int
        get() = MMKV.defaultMMKV().getInt("qa_success_num", 0)

    fun saveQANum() {
        // Read-then-write increment, so the first call stores 1; saveQAVipNum works the same way.
        val current = qANum
        MMKV.defaultMMKV().encode("qa_success_num", (current + 1))
    }

    val qAVipTime: Long
        get() = MMKV.defaultMMKV().getLong("qa_vip_success_time", 0L)

    fun saveQAVipTime() {
        MMKV.defaultMMKV().encode("qa_vip_success_time", System.currentTimeMillis())
    }

    val qAVipNum: Int
        get() = MMKV.defaultMMKV().getInt("qa_vip_success_num", 0)

    fun saveQAVipNum() {
        val current = qAVipNum
        MMKV.defaultMMKV().encode("qa_vip_success_num", (current + 1))
    }

    val qADraft
        get() = MMKV.defaultMMKV().getString("qa_draft", "")

    fun saveQADraft(draft: String) {
        MMKV.defaultMMKV().encode("qa_draft", draft)
    }

    /**
     * Time the home page ad dialog was last closed.
     */
    fun saveIndexAdDialogTime() {
        MMKV.defaultMMKV().encode("index_ad_dialog_time", System.currentTimeMillis())
    }

    val indexTabQaDot: Long
        get() = MMKV.defaultMMKV().getLong("index_tab_qa_dot", 0L)

    fun saveIndexTabQaDot() {
        MMKV.defaultMMKV().encode("index_tab_qa_dot", System.currentTimeMillis())
    }

    val fxUrl: String?
        get() = MMKV.defaultMMKV().getString("fx_url", "")

    fun saveFxUrl(value: String?) {
        MMKV.defaultMMKV().putString("fx_url", value)
    }

    fun saveWXKFAppPath(path: String) {
        MMKV.defaultMMKV().putString("wx_kf_app_path", path)
    }

    fun getWXKFAppPath(): String? {
        return MMKV.defaultMMKV().getString("wx_kf_app_path", "")
    }

    fun deleteWXKFAppPath() {
        MMKV.defaultMMKV().remove("wx_kf_app_path")
    }

    fun saveWXKFAppId(version: String) {
        MMKV.defaultMMKV().putString("wx_kf_appId", version)
    }

    fun getWXKFAppId(): String? {
        return MMKV.defaultMMKV().getString("wx_kf_appId", "")
    }

    fun deleteWXKFAppId() {
        MMKV.defaultMMKV().remove("wx_kf_appId")
    }

    fun saveWXKFVersion(value: Int) {
        MMKV.defaultMMKV().putInt("wx_kf_env_version", value)
    }

    fun getWXKFVersion(): Int {
        return MMKV.defaultMMKV().getInt("wx_kf_env_version", 0)
    }


    fun deleteWXKFVersion() {
        MMKV.defaultMMKV().remove("wx_kf_env_version")
    }


    fun saveWakeAppUrl(url: String) {
        // An empty url is ignored, which leaves any earlier rule in place.
        if (!TextUtils.isEmpty(url)) {
            MMKV.defaultMMKV().encode("wake_app_rule", url)
        }
    }

    fun getWakeAppUrl(): String? {
        val value = MMKV.defaultMMKV().decodeString("wake_app_rule", "")
        // Read-once: a non-empty value is removed before it is returned, so the next call gets the
        // "" default until saveWakeAppUrl stores another.
        if (!TextUtils.isEmpty(value)) {
            MMKV.defaultMMKV().removeValueForKey("wake_app_rule")
        }
        return value
    }

    fun saveRegularH5AppRule(rule: String) {
        MMKV.defaultMMKV().encode("regular_h5_to_app_rule", rule)
    }

    fun getRegularH5AppRule(): String {
        // With the "" default, an absent key yields "", and the cast succeeds.
        return MMKV.defaultMMKV().getString("regular_h5_to_app_rule", "") as String
    }


    var cityFromUid: Int
        get() = MMKV.defaultMMKV().getInt("same_city_uid", 0)
        /**
         * Without the rename, this setter and setCityFromUid below would both compile to
         * setCityFromUid(int) on the JVM and clash.
         */
        @JvmName("assignCityFromUid")
        set(value) {
            MMKV.defaultMMKV().encode("same_city_uid", value)
        }

    fun setCityFromUid(value: Int) {
        cityFromUid = value
    }

    fun saveVipOpenUrl(openUrl: String?) {
        // A null url leaves the stored one unchanged; saveVipTabNavMenu follows the same rule.
        if (openUrl != null) {
            MMKV.defaultMMKV().putString("mine_vip_open_url", openUrl)
        }
    }

    val vipOpenUrl: String?
        get() = MMKV.defaultMMKV().getString("mine_vip_open_url", "")

    fun saveVipTabNavMenu(value: String?) {
        if (value != null) {
            MMKV.defaultMMKV().putString("vip_index_nav_meu", value)
        }
    }

    val vipTabNavMenu: String?
        get() = MMKV.defaultMMKV().getString("vip_index_nav_meu", "")

    fun saveVipStatus(value: Int) {
        MMKV.defaultMMKV().encode("vip_status", value)
    }

    val vipStatus: Int
        get() = MMKV.defaultMMKV().decodeInt("vip_status", 0)

    fun deleteVipStatus() {
        MMKV.defaultMMKV().removeValueForKey("vip_status")
    }


    fun currentIsVip(): Boolean {
        val vipStatus = vipStatus
        // Only status 1 or 5 counts; an unset or deleted status reads 0 and returns false.
        return vipStatus == 1 || vipStatus == 5
    }

    fun savePushVendorExtMap(extMap: String) {
        // An empty map is skipped, which keeps the earlier one; to drop it, call
        // clearPushVendorExtMap.
        if (!TextUtils.isEmpty(extMap)) {
            MMKV.defaultMMKV().encode("push_vendor_extmap", extMap)
        }
    }

    fun getPushVendorExtMap(): String? {
        return MMKV.defaultMMKV().getString("push_vendor_extmap", "")
    }

    fun clearPushVendorExtMap() {
        MMKV.defaultMMKV().removeValueForKey("push_vendor_extmap")
    }

    fun saveIndexVideoSwitch(value: Boolean) {
        MMKV.defaultMMKV().putBoolean("top_video_switch", value)
    }

    fun getIndexVideoSwitch(): Boolean {
        // Defaults to false, unlike the playback flags above, which default to true.
        return MMKV.defaultMMKV().getBoolean("top_video_switch", false)
    }
}
