/*
 * Forwards the query to the view model's searchPrograms and returns its result untyped.
 */
package app.core

private suspend fun searchProgramsCoroutine(fragment: SearchFragment, query: String): Any? =
    fragment.viewModel.searchPrograms(query)
