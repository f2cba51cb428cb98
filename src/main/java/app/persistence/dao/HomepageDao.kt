package app.persistence.dao

import androidx.room.RoomDatabase

/**
 * DAO of the memory database's homepage table (its rows are written with insert adapter kind 6).
 * The homepage repository holds it; no caller reads or writes through it yet.
 */
class HomepageDao(val database: RoomDatabase)
