package com.fenleno.esystudy.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /**
     * Deletes everything under the app's internal cache directory (the directory itself stays).
     */
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
