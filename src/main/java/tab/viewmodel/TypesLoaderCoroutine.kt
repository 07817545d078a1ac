package tab.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads Tab2's types off the main thread and posts them to the main thread, so they arrive after
 * the fragment's loadData has wired its observers and tab listener, however fast the load is.
 */
class TypesLoaderCoroutine(private val viewModel: TabTypeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.typesLiveData.postValue(withContext(Dispatchers.IO) { viewModel.loadTypes() })
    }
}
