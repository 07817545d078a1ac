/*
 * Wraps an activity as a function returning its default view-model factory, as ViewModelLazy
 * expects.
 */
package com.branevan.page17_tab1.view.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
