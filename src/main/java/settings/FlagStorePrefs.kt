/*
 * Keeps the flag in SharedPreferences under one key: it reads false until first set, and writes go
 * through apply.
 */
package settings

import android.content.SharedPreferences

class FlagStorePrefs(private val preferences: SharedPreferences) : FlagStore {
    private val KEY = "flv"

    override fun isFlagSet(): Boolean = preferences.getBoolean(KEY, false)

    override fun setFlagSet(value: Boolean) {
        putBoolean(KEY, value)
    }

    private fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
