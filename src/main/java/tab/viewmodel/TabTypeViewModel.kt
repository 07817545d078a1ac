package tab.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.branevan.page17_tab2.model.TabDataItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TabTypeViewModel : ViewModel() {

    private val typesLiveData = MutableLiveData<List<String>>()
    val types: LiveData<List<String>> get() = typesLiveData

    init {
        viewModelScope.launch {
            typesLiveData.value = withContext(Dispatchers.IO) { loadTypes() }
        }
    }

    private val tabItemLiveData = MutableLiveData<TabDataItem>()
    val tabItems: LiveData<TabDataItem> get() = tabItemLiveData

    private var selectedType: String? = null

    fun selectType(type: String) {
        if (type == selectedType) return
        
        selectedType = type
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) { loadTabItems(type) }
            tabItemLiveData.value = items
        }
    }

    override fun onCleared() {
        super.onCleared()
        cachedTabData = null
    }
}
