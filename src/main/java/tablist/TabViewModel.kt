/*
 * Loads Tab1's types and poems from an asset JSON file on the IO dispatcher. It publishes them as
 * LiveData, along with the selected tab and that tab's poems.
 */
package tablist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.branevan.page17_tab1.ContextProvider
import com.branevan.page17_tab1.model.Poetry
import com.branevan.page17_tab1.model.TabData
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FileUtils

/**
 * Tab1's poems by type, the selected tab and the poems of the selected type.
 */
class TabViewModel : ViewModel() {

    private val poetriesLiveData = MutableLiveData<TabData>()
    val poetries: LiveData<TabData> get() = poetriesLiveData
    /**
     * tabs and poetries expose the same LiveData, so observers of both fire on every load.
     */
    val tabs: LiveData<TabData> get() = poetriesLiveData

    private val selectedTabLiveData = MutableLiveData(0)
    val selectedTab: LiveData<Int> get() = selectedTabLiveData

    private val poemsLiveData = MutableLiveData<List<Poetry>>()
    val poems: LiveData<List<Poetry>> get() = poemsLiveData

    fun loadPoetries() {
        viewModelScope.launch {
            poetriesLiveData.value = withContext(Dispatchers.IO) {
                val json = FileUtils.readAssetText(ContextProvider.AppContextHolder.getAppContext().assets, "page17_tab1.json")
                Gson().fromJson(json, TabData::class.java)
            }
            // Reapplying the stored tab fills poems once data exists, so a tab chosen before the
            // load, say 2, still holds after it.
            setSelectedTab(selectedTabLiveData.value ?: 0)
        }
    }

    fun setSelectedTab(position: Int) {
        selectedTabLiveData.value = position
        // A position past the end, such as 5 with 3 types, is still stored as the tab but gives an
        // empty poem list.
        poemsLiveData.value = poetriesLiveData.value?.getOrNull(position)?.list ?: emptyList()
    }

    fun selectType(type: String) {
        // Takes the first matching type. With no data yet, or no such type, nothing changes.
        val position = poetriesLiveData.value?.indexOfFirst { it.type == type } ?: -1
        if (position >= 0) setSelectedTab(position)
    }
}
