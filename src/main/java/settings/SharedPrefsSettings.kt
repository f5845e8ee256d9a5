/*
 * Persists every SettingsStore value in one SharedPreferences file, with one key per setting.
 * Getters read their key directly with a fallback for missing entries, so a fresh install sees the
 * default written in each getter. Setters go through the private put helpers, which open an
 * editor, write one value and commit it with apply. Test states use the TestType name itself as
 * the key, so they share the file with the named keys below.
 */
package settings

import android.content.SharedPreferences
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType

class SharedPrefsSettings(private val preferences: SharedPreferences) : SettingsStore {

    /**
     * These key strings are what is stored on disk, so renaming one leaves the old saved value
     * unreachable and its getter falls back to the default.
     */
    private val NUMBER_OF_STARTS = "NUMBER_OF_STARTS"
    private val ON_BOARDING = "on_boarding"
    private val MORE_100_COMPLICATION = "MORE_100_COMPLICATION"
    private val DOTS_COMPLICATION = "dots_complication"
    private val FRAMES_COMPLICATION = "frames_complication"
    private val CHANGE_COLOR_COMPLICATION = "change_color_complication"
    private val EXTRA_CELLS_COMPLICATION = "extra_cells_complication"
    private val SCHULTE_COMPLICATION = "schulte_complication"
    private val SPATIAL_COMPLICATION = "spatial_complication"
    private val SOUND_STATUS = "sound_status"
    private val NOTIF_STATUS = "notif_status"
    private val TIME_FROM_DIALOG_SHOWN = "TIME_FROM_DIALOG_SHOWN"
    private val WAS_RATED = "WAS_RATED"
    private val THEME_ID = "theme_id"
    private val AIMS_COUNT = "aims_count"
    private val FIGURE_CHANGE_COLORED = "figure_change_colored"
    private val COUNTDOWN = "countdown"
    private val CHANGE_COLOR_SIZE = "change_color_size"
    private val SCHULTE_SIZE = "schulte_size"
    private val TASKS_NUMBER_LARGE = "tasks_number_large"
    private val LAST_LEVEL_RESULT = "last_level_result"
    private val TUTORIAL_SHOWN = "tutorial_shown"

    override fun startsCount(): Int {
        return preferences.getInt(NUMBER_OF_STARTS, 0)
    }

    /**
     * Reads the current count and writes it back plus one, so 0 on a fresh install becomes 1. Two
     * calls in a row give 2, because apply updates the in-memory copy at once.
     */
    override fun incrementStarts() {
        putInt(NUMBER_OF_STARTS, startsCount() + 1)
    }

    override val isChangeColorSize: Boolean
        get() = preferences.getBoolean(CHANGE_COLOR_SIZE, false)

    override fun setChangeColorSize(value: Boolean) {
        putBoolean(CHANGE_COLOR_SIZE, value)
    }
    override val isCountdown: Boolean
        get() = preferences.getBoolean(COUNTDOWN, true)

    override fun setCountdown(value: Boolean) {
        putBoolean(COUNTDOWN, value)
    }
    override fun setFigureChangeColored(value: Boolean) {
        putBoolean(FIGURE_CHANGE_COLORED, value)
    }

    override val aimsCount: Int
        get() = preferences.getInt(AIMS_COUNT, 2)

    override fun setAimsCount(value: Int) {
        putInt(AIMS_COUNT, value)
    }
    override val isFigureChangeColored: Boolean
        get() = preferences.getBoolean(FIGURE_CHANGE_COLORED, false)

    override var themeId: Int
        get() = preferences.getInt(THEME_ID, 0)
        set(value) {
            putInt(THEME_ID, value)
        }

    override fun setOnBoarding(value: Boolean) {
        putBoolean(ON_BOARDING, value)
    }

    override val isOnBoarding: Boolean
        get() = preferences.getBoolean(ON_BOARDING, false)

    override fun setMore100Complication(value: Boolean) {
        putBoolean(MORE_100_COMPLICATION, value)
    }

    override val isMore100Complication: Boolean
        get() = preferences.getBoolean(MORE_100_COMPLICATION, false)

    override fun setDotsComplication(value: Boolean) {
        putBoolean(DOTS_COMPLICATION, value)
    }

    override val isDotsComplication: Boolean
        get() = preferences.getBoolean(DOTS_COMPLICATION, true)

    override fun setFramesComplication(value: Boolean) {
        putBoolean(FRAMES_COMPLICATION, value)
    }

    override val isFramesComplication: Boolean
        get() = preferences.getBoolean(FRAMES_COMPLICATION, true)

    override fun setChangeColorComplication(value: Boolean) {
        putBoolean(CHANGE_COLOR_COMPLICATION, value)
    }

    override val isChangeColorComplication: Boolean
        get() = preferences.getBoolean(CHANGE_COLOR_COMPLICATION, false)

    override fun setExtraCellsComplication(value: Boolean) {
        putBoolean(EXTRA_CELLS_COMPLICATION, value)
    }

    override val isExtraCellsComplication: Boolean
        get() = preferences.getBoolean(EXTRA_CELLS_COMPLICATION, false)

    override fun setSpatialComplication(value: Boolean) {
        putBoolean(SPATIAL_COMPLICATION, value)
    }

    override val isSpatialComplication: Boolean
        get() = preferences.getBoolean(SPATIAL_COMPLICATION, true)

    override fun setSchulteComplication(value: Boolean) {
        putBoolean(SCHULTE_COMPLICATION, value)
    }

    override val isSchulteComplication: Boolean
        get() = preferences.getBoolean(SCHULTE_COMPLICATION, false)

    override fun setLastLevelResult(value: Boolean) {
        putBoolean(LAST_LEVEL_RESULT, value)
    }

    override var tasksNumberLarge: Int
        get() = preferences.getInt(TASKS_NUMBER_LARGE, 5)
        set(value) {
            putInt(TASKS_NUMBER_LARGE, value)
        }

    override fun setSchulteSize(value: Boolean) {
        putBoolean(SCHULTE_SIZE, value)
    }

    override val isLastLevelResult: Boolean
        get() = preferences.getBoolean(LAST_LEVEL_RESULT, false)

    override val isSchulteSize: Boolean
        get() = preferences.getBoolean(SCHULTE_SIZE, false)

    override fun setSoundStatus(value: Boolean) {
        putBoolean(SOUND_STATUS, value)
    }

    override val isSoundStatus: Boolean
        get() = preferences.getBoolean(SOUND_STATUS, true)

    override fun setNotifStatus(value: Boolean) {
        putBoolean(NOTIF_STATUS, value)
    }

    override val isNotifStatus: Boolean
        get() = preferences.getBoolean(NOTIF_STATUS, true)

    /**
     * Returns 0 if updateDialogShownTime has never run. Otherwise it returns the wall-clock
     * milliseconds since the epoch at that call.
     */
    override fun getTimeFromDialogShown(): Long =
        preferences.getLong(TIME_FROM_DIALOG_SHOWN, 0)

    override fun updateDialogShownTime() {
        putLong(TIME_FROM_DIALOG_SHOWN, System.currentTimeMillis())
    }

    override val isTutorialShown: Boolean
        get() = preferences.getBoolean(TUTORIAL_SHOWN, false)

    override fun setTutorialShown() {
        // Only ever writes true, so this class offers no way to clear the tutorial flag; markRated
        // below works the same way.
        putBoolean(TUTORIAL_SHOWN, true)
    }

    override val isRated: Boolean
        get() = preferences.getBoolean(WAS_RATED, false)

    override fun markRated() {
        putBoolean(WAS_RATED, true)
    }

    override fun getState(type: TestType) =
        StateType.valueOf(preferences.getString(type.name, StateType.CLOSED.toString())!!)

    override fun setState(type: TestType, state: StateType) {
        // Stores the constant's name, which valueOf in getState turns back into the same constant.
        putString(type.name, state.name)
    }

    /**
     * Each helper opens its own editor and applies it, so setting several values makes one write
     * per call; apply returns before the disk write finishes.
     */
    private fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    private fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    private fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    private fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

}
