package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.ui.viewmodel.IptvSourceSetupViewModel
import tv.dorrorio.app.ui.viewmodel.IptvViewModel

/**
 * Koin's viewModel / activityViewModel for Java callers: the view model of [kind] (5 IptvViewModel,
 * 6 IptvSourceSetupViewModel) kept in the store of the owner that [owner] yields, built by Koin the
 * first time.
 */
class ViewModelProducer(
    private val fragment: Fragment,
    private val owner: () -> Any?,
    private val kind: Int,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = owner() as ViewModelStoreOwner
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = GlobalContext.get().get(modelClass.kotlin)
        }
        val type = if (kind == 6) IptvSourceSetupViewModel::class.java else IptvViewModel::class.java
        return ViewModelProvider(store, factory)[type]
    }
}

/** The owner of a fragment's view model: 0 the hosting activity (shared), 1 the fragment itself. */
class ViewModelOwnerProducer(private val fragment: Fragment, private val kind: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = if (kind == 0) fragment.requireActivity() else fragment
}
