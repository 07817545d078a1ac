/*
 * Wraps an activity as a function returning its view-model store, for ViewModelLazy.
 */
package com.branevan.page17_tab1.view.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
