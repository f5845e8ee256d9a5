/*
 * Supplies the change-color test with its round count from the shared settings, and plays the
 * right or wrong sound effect through the injected audio repository.
 */
package com.zenvalor.reaction.ui.changeColorTest

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class ChangeColorViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

    fun getTargetCount() = settings.tasksNumberLarge

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audioRepository.playEffect(AudioRepository.AudioType.WRONG)
    }
}
