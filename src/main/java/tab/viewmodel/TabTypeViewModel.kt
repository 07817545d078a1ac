/*
 * Supplies the tab types and the item for the chosen type, both taken from a JSON asset that is
 * parsed on first use and cached until the view model is cleared. selectType loads the matching
 * item on the IO dispatcher and publishes it to tabItems back in the view model scope.
 */
package tab.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.branevan.page17_tab2.ContextProvider
import com.branevan.page17_tab2.model.TabData
import com.branevan.page17_tab2.model.TabDataItem
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FileUtils

class TabTypeViewModel : ViewModel() {

    val typesLiveData = MutableLiveData<List<String>>()
    val types: LiveData<List<String>> get() = typesLiveData

    private val tabItemLiveData = MutableLiveData<TabDataItem>()
    val tabItems: LiveData<TabDataItem> get() = tabItemLiveData

    private var selectedType: String? = null

    fun selectType(type: String) {
        // Choosing the current type again starts no new load.
        if (type == selectedType) return
        
        selectedType = type
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) { loadTabItems(type) }
            // A load that ends after another type was chosen is dropped.
            if (type == selectedType) tabItemLiveData.value = items
        }
    }

    /**
     * Tab2's poems, read from the asset once and kept until the view model is cleared.
     */
    private var cachedTabData: TabData? = null

    /**
     * The first call reads and parses the asset, and later calls reuse the cached TabData.
     */
    private fun tabData(): TabData = cachedTabData ?: Gson().fromJson(
        FileUtils.readAssetText(ContextProvider.appContext.assets, "page17_tab2.json"), TabData::class.java
    ).also { cachedTabData = it }

    /**
     * Runs on the calling thread, so a first call here parses the asset on that thread.
     */
    fun loadTypes(): List<String> = tabData().map { it.type }

    /**
     * first throws NoSuchElementException when no entry has this type, and that failure ends the
     * launched coroutine.
     */
    private fun loadTabItems(type: String): TabDataItem = tabData().first { it.type == type }

    override fun onCleared() {
        super.onCleared()
        cachedTabData = null
    }
}
