/*
 * Plays the tone for each light step and reads the number of rounds from the base view model's
 * settings when roundCount is accessed.
 */
package com.zenvalor.reaction.ui.semafor

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class SemaforViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {
    fun playTone() {
        audioRepository.playEffect(AudioRepository.AudioType.SEMAFORE)
    }

    /**
     * The round count comes from the tasksNumberLarge setting.
     */
    val roundCount: Int
        get() = settings.tasksNumberLarge
}
