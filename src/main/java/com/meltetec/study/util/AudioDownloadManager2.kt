/*
 * Keeps the records of downloaded audio for the logged-in user and the files that belong to them.
 * Rows are saved, looked up, updated and deleted through AudioDownloadDB. Deleting a row also
 * removes its file on disk. File paths are CacheManager's audio directory plus a name taken from
 * the play URL. Audio detail lists are stored as JSON in ConfigUtil under a key that starts with
 * the current user's uid, and the list lookups give back empty or null results when there is no
 * user.
 */
package com.meltetec.study.util

import android.text.TextUtils
import com.lorsavan.support.db.audio.AudioDownloadDB
import com.lorsavan.support.db.audio.AudioDownloadMusic
import com.lorsavan.support.db.config.ConfigUtil
import com.lorsavan.support.util.FileUtils
import com.lorsavan.support.util.JsonUtils
import com.meltetec.study.MApplication
import com.meltetec.study.entity.AudioDownloadEntity
import com.meltetec.study.entity.AudioListEntity
import com.meltetec.study.entity.UserInfo
import java.io.File

object AudioDownloadManager2 {

    private fun getAudioFileName(url: String): String {
        var name = "audio.mp3"
        var str = url
        if (str.contains("?t=")) {
            // Only the text before the first "?t=" is kept, so the timestamp never reaches the
            // file name.
            str = str.split("\\?t=".toRegex()).toTypedArray()[0]
        }
        val split = str.split("/".toRegex()).toTypedArray()
        if (split.isNotEmpty()) {
            val s = split[split.size - 1]
            if (TextUtils.isEmpty(s)) return name
            // Any segment that already contains "mp3" anywhere is kept unchanged and gets no
            // second extension.
            name = if (!s.contains("mp3")) {
                "$s.mp3"
            } else {
                s
            }
        }
        return name
    }

    /**
     * 删除音频文件， 只删除文件，不删除数据
     * @param entity  删除
     */
    fun deleteDBAudio(entity: AudioDownloadMusic) {
        // Only the file at the stored path is removed, and the row stays; if the file is already
        // missing, delete simply returns false.
        val downloadPath = entity.downloadPath
        if (downloadPath != null) {
            val file = File(downloadPath)
            file.delete()
        }
    }

    /**
     * 删除对应的保存的音频
     * @param deleteEntity  删除
     */
    fun deleteDownloadEntity(deleteEntity: AudioDownloadMusic) {
        // The row is deleted first, but the file path comes from the passed entity, so the file
        // can still be removed afterwards.
        AudioDownloadDB.deleteEntity(deleteEntity)
        //删除已经下载的音频
        deleteDBAudio(deleteEntity)
    }

    /**
     * 根据音频id获取下载信息
     */
    fun getDownloadAudioById(userId: Int, courseId: Int, audioId: Int): AudioDownloadMusic? {
        return AudioDownloadDB.queryForUserIdAndAudioId(userId, courseId, audioId)
    }

    /**
     * 通过用户id获取
     */
    fun getDownloadAudioList(): List<AudioDownloadMusic> {
        val downloadAudioList: MutableList<AudioDownloadMusic> = ArrayList()
        val info = UserInfo.getUserInfo() ?: return downloadAudioList
        // A null query result becomes an empty list, so callers never get null.
        return AudioDownloadDB.queryForUserId(info.uid) ?: downloadAudioList
    }

    fun getDownloadAudioListByLongId(
        userId: Int,
        longDownAudioId: Long
    ): AudioDownloadMusic? {
        return AudioDownloadDB.queryForUserIdAndLongId(userId, longDownAudioId)
    }

    /**
     * 根据下载id获取整条的audio 下载管理数据
     * @param audioId
     * @return
     */
    fun getDownloadByDownloadId(audioId: Long): AudioDownloadMusic? {
        return AudioDownloadDB.queryForDownloadId(audioId)
    }

    /**
     * 下载音频的地址
     * @param playUrl
     * @return
     */
    fun getDownloadFilePath(playUrl: String): String {
        // The name is appended with no separator of its own, so the directory string has to end
        // with one.
        return CacheManager.getAudioFilePath() + getAudioFileName(playUrl)
    }

    fun getAudioDownloadFreeByte(): Boolean {
        val file = File(CacheManager.getAudioFilePath())
        // 800 * 1024 * 1024 = 838,860,800 bytes (800 MiB), which fits in an Int; the check passes
        // when the free space at the audio directory is at least that.
        val mByte = 800 * 1024 * 1024
        return FileUtils.getStorageFreeBytes(MApplication.appContext, file) >= mByte
    }

    /**
     * 是否存在相同的音频
     * @param userId
     * @param audioId
     * @return
     */
    fun isExistAudio(userId: Int, courseId: Int, audioId: Int): Boolean {
        val id = getDownloadAudioById(userId, courseId, audioId)
        return id != null
    }

    /**
     * 保存下载记录
     * @param evaListT  对象数据
     * @param downId    downId的值
     * @param resultPath    保存的路径
     */
    fun saveDownloadAudio(
        evaListT: AudioDownloadEntity,
        downId: Long,
        size: Int,
        resultPath: String
    ) {
        val musicSong = AudioDownloadMusic()
        musicSong.audioId = evaListT.id
        val userInfo = UserInfo.getUserInfo()
        // The row belongs to the logged-in user, not to any id passed in.
        musicSong.userId = userInfo.uid
        musicSong.cId = evaListT.cId
        musicSong.type = evaListT.type
        musicSong.audioName = evaListT.aName
        musicSong.cName = evaListT.cName
        musicSong.downloadId = downId
        musicSong.downloadPath = resultPath
        musicSong.img = evaListT.img
        musicSong.audioLength = evaListT.audioLen
        musicSong.bId = evaListT.bid
        AudioDownloadDB.save(size, musicSong)
    }

    /**
     * 修改下载状态
     * @param musicSong
     * 要修改成的下载状态
     */
    fun updateDownloadAudio(musicSong: AudioDownloadMusic) {
        AudioDownloadDB.update(musicSong)
    }

    /** -----------------音频下载缓存 逻辑策略  ------------------ */

    /**
     * 获取缓存音频的key生产  staffID:ClassId
     * @param staffID
     * @param classId
     * @return
     */
    fun getSelectKey(staffID: Int, classId: Int): String {
        // For example, staffID 12 and classId 5 give "12:5".
        return "$staffID:$classId"
    }

    /**
     * 根据当前用户和传入的id 获取缓存的音频list内容
     * @param uid
     * @param courseId
     * @param staffID
     * @return
     */
    fun getAudioDetailsList(uid: Int, courseId: Int, staffID: Int): List<AudioListEntity>? {
        val info = UserInfo.getUserInfo() ?: return null
        // Example key: current uid 7, uid 3, courseId 5, staffID 12 give "7:3:5:12".
        // saveAudioDetailsList builds the same format, so the two must change together.
        val configValue = ConfigUtil.getConfigValue("${info.uid}:$uid:$courseId:$staffID")
        return JsonUtils.parseArray(configValue.toString(), AudioListEntity::class.java)
    }

    /**
     * 保存 AudioListEntity 转换成的JsonUtils数据
     * @param uid
     * @param courseId
     * @param staffID
     * @param evaListTList
     */
    fun saveAudioDetailsList(
        uid: Int, courseId: Int, staffID: Int, evaListTList: List<AudioListEntity?>
    ) {
        val info = UserInfo.getUserInfo() ?: return
        ConfigUtil.save(
            "${info.uid}:$uid:$courseId:$staffID",
            JsonUtils.toJSONString(evaListTList)
        )
    }
}
