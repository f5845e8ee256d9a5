/*
 * Gives the memory test its round count, taken from the inherited settings' tasksNumberLarge
 * value.
 */
package com.zenvalor.reaction.ui.memory

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class MemoryViewModel(private val audio: AudioRepository) : BaseViewModel() {

    fun getRoundCount(): Int = settings.tasksNumberLarge

}
