/*
 * Returns TabData from the shared TabDataCache and reads the asset file on the IO dispatcher only
 * while the cache still holds null.
 */
package app.repository

import cache.TabDataCache
import com.branevan.page17_tab3.model.TabData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 两级缓存策略：
 * 内存缓存 -> Asset文件
 */
class TabDataLoader {

    suspend fun load() : TabData?{
        var tabData = TabDataCache.tabData
        if (tabData == null) {
            tabData = withContext(Dispatchers.IO){
                TabDataAssetLoader().load()
            }
            // A null result is stored too, so the next call tries the asset read again.
            TabDataCache.tabData = tabData
        }
        return TabDataCache.tabData
    }
}
