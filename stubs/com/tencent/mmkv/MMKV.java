/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library cannot load on this JVM: one store
 * per id, made on first use and kept for the process.
 */
package com.tencent.mmkv;

import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final ConcurrentHashMap<String, MMKV> STORES = new ConcurrentHashMap<>();

    private MMKV() {
    }

    /** The store for this id; the same id always gives the same store. */
    public static MMKV mmkvWithID(String mmapID) {
        return STORES.computeIfAbsent(mmapID, id -> new MMKV());
    }
}
