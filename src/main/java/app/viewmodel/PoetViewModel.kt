package app.viewmodel

import androidx.lifecycle.ViewModel
import com.branevan.page17_tab3.model.Poet

/**
 * Keeps the poet PoetActivity took from the store, so a recreated screen still has it.
 */
class PoetViewModel : ViewModel() {
    var poet: Poet? = null
}
