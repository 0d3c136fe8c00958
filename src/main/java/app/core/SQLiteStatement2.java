package app.core;

/**
 * A prepared statement of sqlite-framework's Android driver (AndroidSQLiteStatement), under its
 * renamed members: bind, step, read columns, reset, close.
 */
public interface SQLiteStatement2 extends AutoCloseable {
    boolean getBoolean();

    int columnCount();

    long readLong(int col);

    default long getLong(int col) {
        return readLong(col);
    }

    String readString(int col);

    String readText(int col);

    boolean isNull(int col);

    void reset();

    boolean step();

    void bindLong(int index, long value);

    void bindText(int index, String value);

    @Override
    void close() throws java.io.IOException;
}
