/*
 * Runtime permission helpers built on ContextCompat.checkSelfPermission and reached through the
 * shared singleton instance. Each check method returns true when at least one permission of its
 * group is denied, and false when all are granted or the context is null. The storage-related
 * arrays switch on API level 33: from 33 up they use the READ_MEDIA audio, video and images
 * permissions, and below it the external storage read and write permissions.
 */
package com.meltetec.study.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    public static final PermissionUtils instance = new PermissionUtils();
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private PermissionUtils() {
    }

    /**
     * True only for PERMISSION_DENIED; any other result counts as granted.
     */
    private final boolean isPermissionDenied(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }

    public final boolean checkCameraPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (isPermissionDenied(context, Manifest.permission.CAMERA)) {
            return true;
        }
        return false;
    }

    public final boolean checkLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Fine location is checked before coarse location; the first denied one returns true.
        for (String locationPermission : LOCATION_PERMISSIONS) {
            if (isPermissionDenied(context, locationPermission)) {
                return true;
            }
        }
        return false;
    }

    public final boolean checkMicrophonePermission(Context context) {
        if (context == null) {
            return false;
        }
        if (isPermissionDenied(context, Manifest.permission.RECORD_AUDIO)) {
            return true;
        }
        return false;
    }

    public final boolean checkStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        // A fresh array on each call; on API 30, for example, it holds the external storage read
        // and write permissions.
        for (String storagePermission : storagePermission()) {
            if (isPermissionDenied(context, storagePermission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same set as storagePermission.
     */
    public final String[] getAudioDownloadReadWritePermissionArray() {
        return storagePermission();
    }

    /**
     * storagePermission's set for the device's API level plus CAMERA, so four entries from API 33
     * up and three below it.
     */
    public final String[] getCameraAndReadWritePermissionArray() {
        return isTIRAMISU() ? new String[]{Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA} :
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
    }

    public final boolean isTIRAMISU() {
        // For example, SDK_INT 33 or 34 gives true and 32 gives false.
        return 33 <= Build.VERSION.SDK_INT;
    }

    public final String[] storagePermission() {
        return isTIRAMISU() ? new String[]{Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES} : new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
