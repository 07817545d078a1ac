/*
 * Calls loadData once per fragment instance, on the first onResume; the loaded flag stops later
 * resumes from reloading.
 */
package app.base

import androidx.fragment.app.Fragment

abstract class LazyLoadFragment : Fragment() {

    var loaded = false

    // 首次可见时才加载数据
    final override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadData()
        }
    }

    open fun loadData(){}

}
