/*
 * Holds the app's storage directories for audio, network cache and updates. It measures and clears
 * the cache, which is only the update and retrofit directories; the audio directory is never
 * counted or deleted here.
 */
package com.meltetec.study.util

import com.lorsavan.support.util.FileUtils
import com.meltetec.study.MApplication
import java.io.File

object CacheManager {

    /**
     * 删除缓存
     */
    fun deleteCache() {
        val retrofitPath = getRetrofitPath()
        FileUtils.delete(retrofitPath)
        val updatePath = getUpdatePath()
        FileUtils.delete(updatePath)
    }

    fun getAudioFilePath(): String {
        return FileUtils.getStoragePath(MApplication.appContext, "/meltetec/audio_files/")
    }

    /**
     * 缓存大小
     */
    fun getCacheSize(): Long {
        var cacheSize = 0L
        // Any exception is swallowed and the sum reached so far is returned, so it is 0 if the
        // first size lookup fails.
        try {
            cacheSize += FileUtils.getFileSize(File(getUpdatePath()))
            cacheSize += FileUtils.getFileSize(File(getRetrofitPath()))
        } catch (e: Exception) {
        }
        return cacheSize
    }

    fun getRetrofitPath(): String {
        return FileUtils.getStoragePath(MApplication.appContext, "/meltetec/retrofit/")
    }

    fun getUpdatePath(): String {
        return FileUtils.getStoragePath(MApplication.appContext, "/meltetec/update/");
    }

}
