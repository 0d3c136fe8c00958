package app.core

import kotlinx.serialization.json.JsonElement

/** The deep-recursive scope in which [JsonArrayReader] reads nested JSON elements. */
typealias JsonState = DeepRecursiveScope<Unit, JsonElement>
