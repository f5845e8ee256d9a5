package com.zenvalor.reaction.ui.settings

import com.zenvalor.reaction.base.BaseViewModel

class SettingsViewModel : BaseViewModel() {

    fun isNotificationsEnabled() = settings.isNotificationsEnabled()

    fun getCountText() = settings.getRoundsCount().toString()

    /**
     * The rounds count stays within 1 to 20; a press beyond either bound does nothing.
     */
    fun decreaseCount() {
        if (settings.getRoundsCount() <= 1) return
        settings.setRoundsCount(settings.getRoundsCount() - 1)
    }

    fun increaseCount() {
        if (settings.getRoundsCount() >= 20) return
        settings.setRoundsCount(settings.getRoundsCount() + 1)
    }

    fun setNotificationsEnabled(isChecked: Boolean) {
        settings.setNotificationsEnabled(isChecked)
    }
}
