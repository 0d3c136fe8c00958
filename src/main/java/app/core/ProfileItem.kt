package app.core

/** A profile as the screens show it: the profiles row without its createdAt. */
data class ProfileItem(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val colorIdx: Int,
    @JvmField val startupTab: String,
) {
    /** The first letter of the name, upper-cased, for the avatar circle; "?" for a blank name. */
    fun initial(): String = name.trim().take(1).uppercase().ifEmpty { "?" }

    /** The first letters of the first two words, upper-cased: "Anna Lee" gives "AL". */
    fun initials(): String =
        name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
            .joinToString("") { it.take(1).uppercase() }.ifEmpty { "?" }
}
