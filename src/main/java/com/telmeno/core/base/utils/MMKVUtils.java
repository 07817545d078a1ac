/*
 * Opens MMKV stores under a name prefixed with a suffix taken from the current process name. The
 * suffix is computed on the first call and cached in a static field.
 */
package com.telmeno.core.base.utils;

import com.tencent.mmkv.MMKV;

import com.blankj.utilcode.util.ProcessUtils;

public class MMKVUtils {

    private static String CURRENT_PROCESS_SUFFIX;

    private static void checkCurrentProcessSuffix() {
        if (CURRENT_PROCESS_SUFFIX != null) {
            return;
        }

        String currentProcessName = ProcessUtils.getCurrentProcessName();

        // The main process name has no colon and gets no prefix. For app:push the greedy regex
        // keeps the text after the last colon, giving push_, so the store becomes push_ followed
        // by the id.
        CURRENT_PROCESS_SUFFIX = !currentProcessName.contains(":")
                ? ""
                : currentProcessName.replaceAll(".*:(.*)", "$1") + "_";

    }


    public static MMKV mmkvWithID(String mmapId) {
        checkCurrentProcessSuffix();
        // Each process gets its own store for the id.
        return MMKV.mmkvWithID(CURRENT_PROCESS_SUFFIX + mmapId);
    }

}
