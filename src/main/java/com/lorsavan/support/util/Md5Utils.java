/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, so the file is never
 * held in memory whole, then formats the digest as hex text.
 */
package com.lorsavan.support.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** The file's MD5 as 32 lower-case hex digits, or null when it can't be read. */
    public static String md5sum(String filePath) {
        if (filePath == null) return null;
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder(32);
            for (byte b : md.digest()) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" and not as a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
