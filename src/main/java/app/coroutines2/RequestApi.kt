package app.coroutines2

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The owner that PredicateLambda tests: its database [connection], which may be closed or already
 * inside a transaction.
 */
class RequestApi(@JvmField val connection: SupportSQLiteDatabase)
