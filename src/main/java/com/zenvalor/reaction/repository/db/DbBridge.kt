/*
 * Contract for storing, removing and looking up TimeModel records; writes return a Job and reads
 * suspend.
 */
package com.zenvalor.reaction.repository.db

import com.zenvalor.reaction.models.TimeModel
import kotlinx.coroutines.Job

interface DbBridge {
    fun insertTime(vararg entity: TimeModel): Job
    fun deleteTime(vararg entity: TimeModel): Job
    suspend fun getTimes(testName: String): List<TimeModel>
}
