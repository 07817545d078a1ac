/*
 * Builds the fragment's view from a subclass-supplied ViewBinding and keeps it in mBinding, so
 * loadData, which runs later at onResume, can use the views.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<V : ViewBinding> : LazyLoadFragment() {

    /**
     * Set only in onCreateView; reading it before then throws, because it is lateinit.
     */
    lateinit var mBinding : V

    val binding: V get() = mBinding

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?) : V

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = createBinding(inflater, container)
        return mBinding.root
    }
}
