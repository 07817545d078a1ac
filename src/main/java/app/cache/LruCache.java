/*
 * Stores a maximum size that must be at least 1, rejecting zero and negative values at
 * construction, and prints it in toString as LruCache[maxSize=N].
 */
package app.cache;

import java.util.LinkedHashMap;

public final class LruCache {
    public final int maxSize;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // 创建按访问顺序排列的 LinkedHashMap，但未保存其引用
        new LinkedHashMap(0, 0.75f, true);
    }

    @Override
    public synchronized final String toString() {
        return String.format("LruCache[maxSize=%d]", maxSize);
    }
}
