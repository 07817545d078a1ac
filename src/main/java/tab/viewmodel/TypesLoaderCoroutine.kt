package tab.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads Tab2's types off the main thread and publishes them on the caller's dispatcher.
 */
class TypesLoaderCoroutine(private val viewModel: TabTypeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.typesLiveData.value = withContext(Dispatchers.IO) { viewModel.loadTypes() }
    }
}
