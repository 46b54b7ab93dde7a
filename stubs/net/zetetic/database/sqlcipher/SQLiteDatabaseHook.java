// Stand-in for SQLCipher for Android (net.zetetic.database.sqlcipher), whose native library cannot
// load on the JVM: only the members Passwordoid calls, handing on to sqlite-jdbc's SQLCipher cipher.
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
}
