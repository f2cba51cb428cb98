package app.persistence.dao

import androidx.room.RoomDatabase

/** DAO of the memory database's widget table, handed to the homepage repository; no caller uses it yet. */
class WidgetDao(val database: RoomDatabase)
