package util

import android.content.res.AssetManager

object FileUtils {
    /**
     * The whole text of an asset file in UTF-8.
     */
    fun readAssetText(assets: AssetManager, name: String): String? =
        assets.open(name).use { it.readBytes().toString(Charsets.UTF_8) }
}
