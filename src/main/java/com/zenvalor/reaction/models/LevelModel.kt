/*
 * Level layout that Gson fills from the JSON keys level_id, to_delete, spans and rows, with -1 or
 * null as defaults.
 */
package com.zenvalor.reaction.models

import com.google.gson.annotations.SerializedName

open class LevelModel {
    @SerializedName("level_id")
    var id: Long = -1
    @SerializedName("to_delete")
    var deleteArray: List<Int>? = null
    @SerializedName("spans")
    var spans: Int = -1
    @SerializedName("rows")
    var rows: Int = -1
}
