package app.core

/** The profile id stored under ComparisonUtils.selectionKey in the preferences; null when none is stored. */
data class ActiveProfileSelection(val profileId: String?)
