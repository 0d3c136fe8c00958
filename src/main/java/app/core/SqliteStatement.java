/*
 * Adapts an Android SQLiteStatement, compiled once in the constructor, to AbstractStatement for
 * statements that produce no rows. step executes the statement and reports no row, and the column
 * count is 0. Every column read fails with a "no row" SQLite error. Bindings go straight to the
 * compiled statement, and all operations except reset and close check the closed flag first.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public final class SqliteStatement extends AbstractStatement {
   public final android.database.sqlite.SQLiteStatement statement;

   public SqliteStatement(SQLiteDatabase db, String sql) {
      super(db, sql);
      Checks.checkParameter(db, "");
      Checks.checkParameter(sql, "sql");
      this.statement = db.compileStatement(sql);
   }

   @Override
   public final int columnCount() {
      this.checkNotClosed();
      return 0;
   }

   @Override
   public final long readLong(int col) {
      this.checkNotClosed();
      Checks.throwSqliteError(21, "no row");
      throw null;
   }

   @Override
   public final String readString(int col) {
      this.checkNotClosed();
      Checks.throwSqliteError(21, "no row");
      throw null;
   }

   @Override
   public final String readText(int col) {
      this.checkNotClosed();
      Checks.throwSqliteError(21, "no row");
      throw null;
   }

   @Override
   public final boolean isNull(int col) {
      this.checkNotClosed();
      Checks.throwSqliteError(21, "no row");
      throw null;
   }

   @Override
   public final void reset() {
   }

   @Override
   public final boolean step() {
      this.checkNotClosed();
      this.statement.execute();
      return false;
   }

   @Override
   public final void bindLong(int index, long value) {
      this.checkNotClosed();
      this.statement.bindLong(index, value);
   }

   @Override
   public final void bindText(int index, String value) {
      // Null is rejected before binding, since SQLiteStatement.bindString does not accept null.
      Checks.checkParameter(value, "value");
      this.checkNotClosed();
      this.statement.bindString(index, value);
   }

   @Override
   public final void close() throws IOException {
      // Releases the compiled statement and then sets closed, after which checkNotClosed rejects
      // the other methods.
      this.statement.close();
      this.closed = true;
   }
}
