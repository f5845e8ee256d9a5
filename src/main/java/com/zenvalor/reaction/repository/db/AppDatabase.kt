/*
 * Declares the Room database that holds TimeModel rows at schema version 2 and exposes its
 * TimeDao.
 */
package com.zenvalor.reaction.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zenvalor.reaction.models.TimeModel

@Database(entities = [TimeModel::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun timeDao(): TimeDao

    companion object
}
