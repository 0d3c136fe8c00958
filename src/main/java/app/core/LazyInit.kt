package app.core

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get

/**
 * Lazy sources of the Sports tab: 0 the activity (owner of the shared IptvViewModel), 1 the
 * SportsRepository from Koin.
 */
class LazyInit(private val kind: Int, private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity()
        else -> fragment.get<SportsRepository>()
    }
}
