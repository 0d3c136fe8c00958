package app.core

import kotlinx.coroutines.CoroutineScope

class ProfileListLoader(
    private val api: GF,
    private val source: ImageLoaderImpl,
    private val filter: ProfileFilter,
    private val sort: StreamOptions,
    private val query: OverlayLayer?,
) {
    /**
     * Only whether query is present is passed on, not its value.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any =
        ProfileListSource(api, source.config.items, 0, api, filter, sort, query != null).run()
}
