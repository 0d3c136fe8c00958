package app.core

/** One Xtream Codes category: category_id and category_name. */
data class CategoryItem(val id: String, val name: String)
