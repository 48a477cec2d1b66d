/*
 * Measures and empties the app's cache folders, which creatInstence captures once. getAllCacheSize
 * sums every file under both folders through sizeOf and formats the byte total with formatSize.
 * clearAppCache deletes each folder's contents through delete but keeps the folders themselves. A
 * null folder, as getExternalCacheDir can give, counts as zero and is skipped.
 */
package com.bellanix.agentliveapp.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and clears the app's cache folders: getCacheDir(), and getExternalCacheDir() where
 * there is one.
 */
public class AllCacheManager {

    private final File[] cacheDirs;

    private AllCacheManager(Context context) {
        cacheDirs = new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    public static AllCacheManager creatInstence(Context context) {
        return new AllCacheManager(context);
    }

    /**
     * The total size with its unit, KB, MB or GB; an empty cache gives "0KB". Rounded up, so that
     * only an empty cache reads as 0.
     */
    public String getAllCacheSize() {
        long size = 0;
        for (File dir : cacheDirs) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public void clearAppCache() {
        for (File dir : cacheDirs) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    /**
     * The value starts in KB and is divided by 1024 until it is under 1024 or has reached GB, then
     * rounded up at two places with trailing zeros dropped: 1536 bytes gives 1.5, so "1.5KB", and
     * 1 byte gives 0.00098, so "0.01KB".
     */
    static String formatSize(long size) {
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.UP).stripTrailingZeros()
                .toPlainString() + units[unit];
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles gives null for a plain file, so its own length counts, while a folder adds up
        // its children.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
