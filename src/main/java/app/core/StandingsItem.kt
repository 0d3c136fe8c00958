package app.core

/** A row of the standings list: a group's header, or one team of that group. */
sealed class StandingsItem

class StandingsHeaderItem(val group: TableRow) : StandingsItem()

class StandingsRowItem(val row: SizedItem, val columnCount: Int) : StandingsItem()
