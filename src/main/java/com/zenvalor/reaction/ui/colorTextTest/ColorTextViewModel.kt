/*
 * Gives ColorTextActivity its round count from the shared settings and plays the right or wrong
 * answer sound effects through AudioRepository.
 */
package com.zenvalor.reaction.ui.colorTextTest

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class ColorTextViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

    fun getRoundCount(): Int {
        // The count comes from the tasksNumberLarge setting of BaseViewModel.
        return settings.tasksNumberLarge
    }

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audioRepository.playEffect(AudioRepository.AudioType.WRONG)
    }
}
