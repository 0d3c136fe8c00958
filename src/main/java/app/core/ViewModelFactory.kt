package app.core

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get

/**
 * Lazy sources of a fragment: 0 the activity (the owner of the shared view model), 1 the
 * ProfileRepository from Koin.
 */
class ViewModelFactory(private val fragment: Fragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity()
        else -> fragment.get<ProfileRepository>()
    }
}
