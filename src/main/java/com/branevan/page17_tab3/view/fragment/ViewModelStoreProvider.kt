/*
 * Supplies the ViewModelStore of the fragment that the owner provider returns, read anew at each
 * call.
 */
package com.branevan.page17_tab3.view.fragment

import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val ownerProducer: OwnerFragmentProvider) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
