package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.branevan.page17_tab3.model.TabData

/**
 * Tab3's poets; TabDataLiveDataLoader fills typeTabData and the fragment lists what it holds.
 */
class Page17Tab3ViewModel : ViewModel() {
    val typeTabData = MutableLiveData<TabData?>()
    val currentTypeTabDataLiveData: LiveData<TabData?> get() = typeTabData
}
