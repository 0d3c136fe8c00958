package app.core

import org.koin.android.ext.android.get

/**
 * The EPG guide's lazy sources: 0 the activity (owner of the shared IptvViewModel), 1 the app's
 * OkHttpClient, 2 the MAG portal client, both from Koin.
 */
class IptvLazyProvider(private val fragment: IptvPlayerFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity()
        1 -> fragment.get<okhttp3.OkHttpClient>()
        else -> fragment.get<MagClient>()
    }
}
