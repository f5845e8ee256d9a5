/*
 * Loads one test's stored times, sorts them by time value and publishes at most 500 through times.
 * deleteTime removes a record, then posts its index through deletedIndex so the list can drop that
 * row. Both methods do their work inside launch and switch to the main dispatcher only to post
 * results.
 */
package com.zenvalor.reaction.ui.results

import androidx.lifecycle.MutableLiveData
import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.models.TimeModel
import com.zenvalor.reaction.repository.db.DbBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryViewModel(val db: DbBridge) : BaseViewModel() {

    val times: MutableLiveData<List<TimeModel>> = MutableLiveData<List<TimeModel>>()
    val deletedIndex: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * The index is posted only after join returns, so observers hear of a deletion only once the
     * database job has completed.
     */
    fun deleteTime(index: Int, item: TimeModel) {
        launch {
            db.deleteTime(item).join()
            withContext(Dispatchers.Main) {
                deletedIndex.postValue(index)
            }
        }
    }

    /**
     * sortedWith is stable, so equal times keep the order getTimes returned. For example, times
     * 300, 120 and 250 come out as 300, 250, 120 when descending.
     */
    fun loadTimes(test: String, descending: Boolean) {
        launch {
            val result =
                if (descending) db.getTimes(test).sortedWith(DescTimeComparator())
                else db.getTimes(test).sortedWith(AscTimeComparator())
            // Lists longer than 500 entries are cut down before being shown
            withContext(Dispatchers.Main) { if (result.size>500) times.postValue(result.subList(0, 500)) else times.postValue(result) }
        }
    }

    private class AscTimeComparator : Comparator<TimeModel> {
        override fun compare(a: TimeModel, b: TimeModel): Int {
            return compareValues(a.time, b.time)
        }
    }

    /**
     * Swapping the arguments puts larger times first.
     */
    private class DescTimeComparator : Comparator<TimeModel> {
        override fun compare(a: TimeModel, b: TimeModel): Int {
            return compareValues(b.time, a.time)
        }
    }
}
