/*
 * Gives the sensation test its round count from the same stored setting the settings screen
 * adjusts, and plays right or wrong sound effects through the audio repository.
 */
package com.zenvalor.reaction.ui.sensation

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class SensationViewModel(
    private val audioRepository: AudioRepository
) : BaseViewModel() {

    fun getTotalRounds() = settings.tasksNumberLarge

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audioRepository.playEffect(AudioRepository.AudioType.WRONG)
    }
}
