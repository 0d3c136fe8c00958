package tv.dorrorio.app.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the non-blank, sorted keys of the observed Xtream category counts to category names and
 * updates the VOD categories when they changed.
 */
internal class CategoryNameCollector(
  private val viewModel: IptvViewModel,
) : FlowCollector<Map<String, Int>> {
  override suspend fun emit(counts: Map<String, Int>) {
    // Counts are discarded and each name maps to itself; keys "B", " ", "A" give {A=A, B=B}.
    val mapped = counts.keys.filter { it.isNotBlank() }.sorted().associateWith { it }
    if (mapped != viewModel._vodCategories.value) viewModel._vodCategories.value = mapped
  }
}
