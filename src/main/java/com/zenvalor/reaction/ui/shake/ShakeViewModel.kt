/*
 * Supplies the shake test's round count, read from the settings inherited from BaseViewModel.
 */
package com.zenvalor.reaction.ui.shake

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class ShakeViewModel(private val audio: AudioRepository) : BaseViewModel() {
    fun getRoundCount(): Int {
        return settings.tasksNumberLarge
    }
}
