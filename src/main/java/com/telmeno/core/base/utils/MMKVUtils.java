package com.telmeno.core.base.utils;

import com.tencent.mmkv.MMKV;

import java.util.EnumMap;

import n5.b_2;

import w1.e;

public class MMKVUtils {

    private static String CURRENT_PROCESS_SUFFIX;

    private static void checkCurrentProcessSuffix() {
        // The suffix is computed once per process and then reused.
        if (CURRENT_PROCESS_SUFFIX != null) {
            return;
        }

        String currentProcessName = e.a();

        // For process "app:push" the suffix is "push_". A name without ':' (the main process)
        // gives "".
        CURRENT_PROCESS_SUFFIX = !currentProcessName.contains(":")
                ? ""
                : currentProcessName.replaceAll(".*:(.*)", "$1") + "_";

    }


    public static MMKV mmkvWithID(String mmapId) {
        checkCurrentProcessSuffix();
        EnumMap<b_2, Integer> levelIndexMap = MMKV.a;
        throw new IllegalStateException("You should Call MMKV.initialize() first.");
    }

}
