package com.zenvalor.reaction.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class TimeModel {
    /**
     * Id 0 lets Room assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var time: Long = 0
    var timestamp: Long = 0
    var test: String = ""
}
