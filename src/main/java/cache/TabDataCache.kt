package cache

import com.branevan.page17_tab3.model.TabData

/**
 * The poets, kept in memory once read from the asset.
 */
object TabDataCache {
    var tabData: TabData? = null
}
