/*
 * Exposes the notification switch and the round-count setting, keeping the count between 1 and 20
 * by refusing steps past either end.
 */
package com.zenvalor.reaction.ui.settings

import com.zenvalor.reaction.base.BaseViewModel

class SettingsViewModel : BaseViewModel() {

    fun isNotificationsEnabled() = settings.isNotifStatus

    fun getCountText() = settings.tasksNumberLarge.toString()

    fun decreaseCount() {
        // At 1 a minus tap leaves the value unchanged; increaseCount stops the same way at 20.
        if (settings.tasksNumberLarge <= 1) return
        settings.tasksNumberLarge = settings.tasksNumberLarge - 1
    }

    fun increaseCount() {
        if (settings.tasksNumberLarge >= 20) return
        settings.tasksNumberLarge = settings.tasksNumberLarge + 1
    }

    fun setNotificationsEnabled(isChecked: Boolean) {
        settings.setNotifStatus(isChecked)
    }
}
