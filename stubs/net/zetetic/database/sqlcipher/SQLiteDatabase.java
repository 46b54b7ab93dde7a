// Stand-in for SQLCipher for Android (net.zetetic.database.sqlcipher), whose native library cannot
// load on the JVM: only the members Passwordoid calls, handing on to sqlite-jdbc's SQLCipher cipher.
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

public class SQLiteDatabase {
    public interface CursorFactory {
    }

    private final Connection connection;
    // Like Android's, a transaction belongs to its thread: other threads wait until it ends.
    private final ReentrantLock lock = new ReentrantLock();
    private int transactionDepth = 0;
    private boolean markedSuccessful;
    private boolean transactionFailed;

    private SQLiteDatabase(Connection connection) {
        this.connection = connection;
    }

    /**
     * Opens (or creates) the SQLCipher 4 file at path with the password; a wrong password throws
     * SQLiteException, as the native library does.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory,
                                                      SQLiteDatabaseHook hook) {
        // The factory and hook arguments are ignored here, whereas the library uses the hook's
        // callbacks around keying.
        try {
            Properties cipher = new Properties();
            cipher.setProperty("cipher", "sqlcipher");
            cipher.setProperty("legacy", "4");
            cipher.setProperty("key", password);
            SQLiteDatabase db = new SQLiteDatabase(org.sqlite.JDBC.createConnection("jdbc:sqlite:" + path, cipher));
            db.rawQuery("SELECT count(*) FROM sqlite_master", null).close();
            return db;
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    private static String quote(String text) {
        return "'" + text.replace("'", "''") + "'";
    }

    public int getVersion() {
        Cursor cursor = rawQuery("PRAGMA user_version", null);
        cursor.moveToFirst();
        int version = cursor.getInt(0);
        cursor.close();
        return version;
    }

    public void setVersion(int version) {
        execSQL("PRAGMA user_version = " + version);
    }

    /**
     * Re-keys the open file to the new password.
     */
    public void changePassword(String password) {
        execSQL("PRAGMA rekey = " + quote(password));
    }

    public void execSQL(String sql) {
        execSQL(sql, new Object[0]);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        lock.lock();
        try (PreparedStatement statement = prepare(sql, bindArgs)) {
            statement.execute();
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        lock.lock();
        try (PreparedStatement statement = prepare(sql, selectionArgs)) {
            // Every row is copied into a MatrixCursor before this returns, and the statement is
            // closed. The library's cursor instead reads rows lazily in windows as it is moved.
            if (!statement.execute()) return new MatrixCursor(new String[0]);
            ResultSet resultSet = statement.getResultSet();
            ResultSetMetaData meta = resultSet.getMetaData();
            String[] columns = new String[meta.getColumnCount()];
            for (int i = 0; i < columns.length; i++) columns[i] = meta.getColumnLabel(i + 1);
            MatrixCursor cursor = new MatrixCursor(columns);
            while (resultSet.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = resultSet.getObject(i + 1);
                cursor.addRow(row);
            }
            return cursor;
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return rawQuery(SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy,
                having, orderBy, null), selectionArgs);
    }

    /**
     * @return the new row id, or -1 when the insert fails
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        List<String> names = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            names.add(entry.getKey());
            args.add(entry.getValue());
        }
        if (names.isEmpty()) {
            names.add(nullColumnHack);
            args.add(null);
        }
        String sql = "INSERT INTO " + table + " (" + String.join(",", names) + ") VALUES ("
                + String.join(",", java.util.Collections.nCopies(names.size(), "?")) + ")";
        lock.lock();
        try (PreparedStatement statement = prepare(sql, args.toArray());
             Statement rowId = connection.createStatement()) {
            statement.executeUpdate();
            ResultSet resultSet = rowId.executeQuery("SELECT last_insert_rowid()");
            resultSet.next();
            return resultSet.getLong(1);
        } catch (SQLException e) {
            android.util.Log.e("SQLiteDatabase", "Error inserting " + values, e);
            return -1;
        } finally {
            lock.unlock();
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        List<String> sets = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            sets.add(entry.getKey() + " = ?");
            args.add(entry.getValue());
        }
        if (whereArgs != null) args.addAll(java.util.Arrays.asList(whereArgs));
        // When values is empty, this builds "SET " with nothing after it, so the failure comes as
        // a SQLiteException from the driver. The library throws IllegalArgumentException before
        // any SQL is run.
        return executeUpdate("UPDATE " + table + " SET " + String.join(",", sets)
                + (whereClause == null ? "" : " WHERE " + whereClause), args.toArray());
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return executeUpdate("DELETE FROM " + table + (whereClause == null ? "" : " WHERE " + whereClause),
                whereArgs);
    }

    private int executeUpdate(String sql, Object[] args) {
        lock.lock();
        try (PreparedStatement statement = prepare(sql, args)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    private PreparedStatement prepare(String sql, Object[] args) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; args != null && i < args.length; i++) {
            Object arg = args[i];
            statement.setObject(i + 1, arg instanceof Boolean ? ((Boolean) arg ? 1 : 0) : arg);
        }
        return statement;
    }

    public void beginTransaction() {
        lock.lock();
        markedSuccessful = false;
        if (transactionDepth++ == 0) {
            transactionFailed = false;
            execSQL("BEGIN");
        }
    }

    public void setTransactionSuccessful() {
        // This has no check that a transaction is open. The library throws IllegalStateException
        // when no transaction is in progress or when this is called twice in one.
        markedSuccessful = true;
    }

    /**
     * Commits at the outermost level unless some level ended without setTransactionSuccessful.
     */
    public void endTransaction() {
        transactionFailed |= !markedSuccessful;
        markedSuccessful = false;
        try {
            // An endTransaction with no open transaction drives transactionDepth below zero. The
            // unlock then throws IllegalMonitorStateException unless the thread holds the lock,
            // where the library throws IllegalStateException.
            if (--transactionDepth == 0) execSQL(transactionFailed ? "ROLLBACK" : "COMMIT");
        } finally {
            lock.unlock();
        }
    }

    public boolean isOpen() {
        try {
            return !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }
}
