/*
 * Suspends until the TableCache's loader finishes one refresh call.
 */
package app.core

private suspend fun refreshChannelsLoop(viewModel: TableCache) {
    viewModel.loader.refresh()
}
