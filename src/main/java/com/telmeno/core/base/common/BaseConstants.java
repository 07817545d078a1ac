/*
 * Holds the SDK's external-storage paths as strings, fixed when Path loads: ROOT_PATH under the
 * storage root, plus an image cache folder and a log file path built from it with File.separator.
 */
package com.telmeno.core.base.common;

import android.os.Environment;

import java.io.File;

public class BaseConstants {

    /**
     * Where the SDK keeps its files on external storage.
     */
    public static class Path {
        public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "xmscenesdk";
        public static final String IMAGE_CACHE_PATH = ROOT_PATH + File.separator + "image_cache";
        public static final String LOG_TEST_FILE = ROOT_PATH + File.separator + "log" + File.separator + "test_log.txt";
    }
}
