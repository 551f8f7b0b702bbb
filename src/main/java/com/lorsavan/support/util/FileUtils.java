package com.lorsavan.support.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Storage paths, sizes and deletion.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The directory under the app's external files directory (internal files directory when
     * there is no external storage), created when missing; ends with the separator.
     */
    public static String getStoragePath(Context context, String subPath) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = subPath == null || subPath.isEmpty() ? base : new File(base, subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** The same directory, under the application's storage. */
    public static String getStoragePath(String subPath) {
        return getStoragePath(AppContexts.get(), subPath);
    }

    /** Free bytes on the volume that holds the file (or its nearest existing parent). */
    public static long getStorageFreeBytes(Context context, File file) {
        File f = file;
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        if (f == null) {
            f = context.getFilesDir();
        }
        StatFs statFs = new StatFs(f.getAbsolutePath());
        return statFs.getAvailableBytes();
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean delete(String path) {
        if (path == null) return false;
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Size of the file, or of everything in the directory. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** "0B", "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0) return "0B";
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return fixed(df.format((double) size / 1024)) + "KB";
        if (size < 1024 * 1024 * 1024) return fixed(df.format((double) size / (1024 * 1024))) + "MB";
        return fixed(df.format((double) size / (1024L * 1024 * 1024))) + "GB";
    }

    /** The size in a unit: 1 B, 2 KB, 3 MB, 4 GB. */
    public static double transFormFileSize(long size, int unit) {
        switch (unit) {
            case 1:
                return size;
            case 2:
                return size / 1024.0;
            case 3:
                return size / (1024.0 * 1024);
            case 4:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }

    private static String fixed(String s) {
        return s.startsWith(".") ? "0" + s : s;
    }
}
