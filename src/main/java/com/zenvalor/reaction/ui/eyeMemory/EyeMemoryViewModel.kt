/*
 * Gives the eye memory screen its round count, read from the inherited settings' tasksNumberLarge.
 */
package com.zenvalor.reaction.ui.eyeMemory

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class EyeMemoryViewModel(
    private val audioRepository: AudioRepository
) : BaseViewModel() {
    fun getRoundCount() = settings.tasksNumberLarge
}
