package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * "Choose categories to hide…" (after the PIN): every Live TV group and VOD category name, the
 * hidden ones ticked; Save stores the ticked names (DialogClickListener kind 9).
 */
class HideCategoriesTask(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        val services = fragment.getVodRepository()
        val names = sortedSetOf(String.CASE_INSENSITIVE_ORDER)
        runCatching { names.addAll(services.observeGroups().first()) }
        // The VOD categories of each saved source (a portal's own categories are not stored, so none come from it).
        val sources = runCatching { fragment.getRepository().observeSources().first() }.getOrDefault(emptyList())
        for (source in sources) runCatching { names.addAll(services.observeVodCategories(source).first().values) }
        runCatching { names.addAll(services.seriesCategories.first()) }
        names.removeAll { it.isBlank() }
        if (names.isEmpty()) {
            fragment.showToast("No categories yet — sync a source first")
            return
        }
        val items = names.toTypedArray()
        val chosen = LinkedHashSet(fragment.getParentalStore().getLockedCategories())
        val checked = BooleanArray(items.size) { items[it] in chosen }
        fragment.createDialogBuilder()
            .setTitle("Categories to hide")
            .setMultiChoiceItems(items, checked) { _, which, isChecked ->
                if (isChecked) chosen.add(items[which]) else chosen.remove(items[which])
            }
            .setPositiveButton("Save", DialogClickListener(9, fragment, chosen))
            .setNegativeButton("Cancel", null)
            .show()
    }
}
