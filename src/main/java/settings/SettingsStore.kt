/*
 * Declares the app's settings contract: feature toggles, counters, theme, dialog timing and
 * per-test states. Each value is read through a property or getter and written through a matching
 * setter or var. setTutorialShown and markRated take no argument, so through this interface those
 * two flags can only be turned on.
 */
package settings

import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType

interface SettingsStore {
    val aimsCount: Int

    val isSchulteSize: Boolean

    val isLastLevelResult: Boolean

    var tasksNumberLarge: Int

    fun setSchulteSize(value: Boolean)

    fun startsCount(): Int

    fun incrementStarts()

    val isTutorialShown: Boolean

    fun setTutorialShown()

    fun setOnBoarding(value: Boolean)

    /**
     * Returns the stored state for one test type; setState keeps a separate value per type, and
     * this call reads that value back.
     */
    fun getState(type: TestType): StateType

    fun setSoundStatus(value: Boolean)

    fun setNotifStatus(value: Boolean)

    fun getTimeFromDialogShown(): Long

    val isMore100Complication: Boolean

    val isRated: Boolean

    fun setExtraCellsComplication(value: Boolean)

    /**
     * Records the current moment, which getTimeFromDialogShown later returns.
     */
    fun updateDialogShownTime()

    fun setSchulteComplication(value: Boolean)

    val isOnBoarding: Boolean

    val isSpatialComplication: Boolean

    val isChangeColorComplication: Boolean

    fun setChangeColorComplication(value: Boolean)

    val isExtraCellsComplication: Boolean

    fun setDotsComplication(value: Boolean)

    val isSoundStatus: Boolean

    val isFramesComplication: Boolean

    val isFigureChangeColored: Boolean

    fun setMore100Complication(value: Boolean)

    fun setAimsCount(value: Int)

    fun setState(type: TestType, state: StateType)

    val isNotifStatus: Boolean

    var themeId: Int

    fun setCountdown(value: Boolean)

    fun setFramesComplication(value: Boolean)

    val isSchulteComplication: Boolean

    val isDotsComplication: Boolean

    fun setFigureChangeColored(value: Boolean)

    fun markRated()

    val isCountdown: Boolean

    val isChangeColorSize: Boolean

    fun setSpatialComplication(value: Boolean)

    fun setChangeColorSize(value: Boolean)

    fun setLastLevelResult(value: Boolean)
}
