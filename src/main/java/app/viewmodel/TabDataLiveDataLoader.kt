/*
 * Loads TabData on the IO dispatcher, then assigns it to the view model's typeTabData in the
 * caller's coroutine context.
 */
package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.TabDataLoader

class TabDataLiveDataLoader(private val viewModel: Page17Tab3ViewModel) {

    suspend fun load() {
        viewModel.typeTabData.value = withContext(Dispatchers.IO) {
            TabDataLoader().load()
        }
    }
}
