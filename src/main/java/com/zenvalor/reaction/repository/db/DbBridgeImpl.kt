/*
 * Implements DbBridge by running each TimeDao call on the IO dispatcher in GlobalScope.
 */
package com.zenvalor.reaction.repository.db

import com.zenvalor.reaction.models.TimeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DbBridgeImpl(private val timeDao: TimeDao) : DbBridge {
    /**
     * Returns at once, so a caller that needs the row written first must join the returned Job.
     */
    override fun insertTime(vararg entity: TimeModel): Job =
        GlobalScope.launch(Dispatchers.IO) {
            timeDao.insert(*entity)
        }

    override fun deleteTime(vararg entity: TimeModel): Job =
        GlobalScope.launch(Dispatchers.IO) {
            timeDao.delete(*entity)
        }

    /**
     * Suspends the caller until the query finishes on the IO dispatcher.
     */
    override suspend fun getTimes(testName: String): List<TimeModel> =
        GlobalScope.async(Dispatchers.IO) {
            timeDao.findByTestName(testName)
        }.await()
}
