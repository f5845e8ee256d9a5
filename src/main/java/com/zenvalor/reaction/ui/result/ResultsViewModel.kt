/*
 * Stores a finished test's time in the database and updates a test's saved state, where a PASSED
 * state is never overwritten.
 */
package com.zenvalor.reaction.ui.result

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.models.TimeModel
import com.zenvalor.reaction.repository.db.DbBridge
import kotlinx.coroutines.launch

class ResultsViewModel(
        val db: DbBridge
) : BaseViewModel() {

    fun saveTime(testName: String, time: Long) {
        // The insert runs in a launched coroutine, so saveTime returns without waiting for it to
        // finish.
        launch {
            val value = TimeModel().apply {
                timestamp = System.currentTimeMillis()
                this.time = time
                test = testName
            }

            db.insertTime(value)
        }
    }

    fun updateState(type: TestType, state: StateType) {
        // Any state other than PASSED is replaced by the new one; once PASSED, later calls leave
        // it unchanged.
        if (settings.getState(type) != StateType.PASSED) {
            settings.setState(type, state)
        }
    }
}
