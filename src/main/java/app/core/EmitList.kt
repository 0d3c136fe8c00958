package app.core

/** Stores [items] as the initializer's data (an equal list keeps the stored one). */
suspend fun emitList(items: List<*>, initializer: DataInitializer) {
    initializer.updateData { items }
}
