package tab.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Keeps the poem a detail screen took from the store, so a recreated screen still has it.
 */
class PoetryViewModel : ViewModel() {
    var poetry: Any? = null
}
