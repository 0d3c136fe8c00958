/*
 * Forwards the list and initializer to emitList, with the arguments in swapped order.
 */
package app.core

suspend fun emitLeagues(value: DataInitializer, items: List<ChannelItem>) {
    emitList(items, value)
}
