package app.core

private suspend fun deleteTablesCoroutine(connection: TransactionConnection, deferForeignKeys: Boolean, tableNames: Array<String>) {
    if (deferForeignKeys) {
        // Key checks wait until commit, so the table order cannot trip constraints.
        execSql(connection, "PRAGMA defer_foreign_keys = TRUE")
    }

    for (tableName in tableNames) {
        // Backticks quote each table name.
        val query = "DELETE FROM ${'`' + tableName + '`'}"
        execSql(connection, query)
    }
}
