/*
 * Room DAO for TimeModel rows; Room generates the blocking implementation.
 */
package com.zenvalor.reaction.repository.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvalor.reaction.models.TimeModel

@Dao
interface TimeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg timeModel: TimeModel)

    @Delete
    fun delete(vararg timeModel: TimeModel)

    /**
     * LIKE matches ASCII letters case-insensitively, and any % or _ in testName acts as a
     * wildcard.
     */
    @Query("select * from TimeModel where test like :testName")
    fun findByTestName(testName: String): List<TimeModel>
}
