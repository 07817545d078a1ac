/*
 * Reads page17_tab3.json from the app assets and parses it with Gson into TabData; it returns null
 * when the text is null or reading or parsing throws.
 */
package app.repository

import android.util.Log
import com.google.gson.Gson
import com.branevan.page17_tab3.ContextProvider
import com.branevan.page17_tab3.model.TabData
import util.FileUtils

class TabDataAssetLoader{
    /**
     * 同步加载
     */
    fun load(): TabData? {
        // ContextProvider.appContext must be set first; this line sits outside the try, so a null
        // here is not caught.
        val assets = ContextProvider.appContext!!.assets
        try {
            val json = FileUtils.readAssetText(assets,
                "page17_tab3.json")
            json ?: return null

            Log.d("解析json", json)
            return Gson().fromJson(json, TabDataTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
