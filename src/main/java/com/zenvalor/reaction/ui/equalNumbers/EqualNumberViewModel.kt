/*
 * Gives the equal-numbers screen its round count from the large task-number setting, and plays the
 * right or wrong effect through the injected audio repository.
 */
package com.zenvalor.reaction.ui.equalNumbers

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class EqualNumberViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {
    fun getTotalRounds() = settings.tasksNumberLarge

    fun playRightSound() = audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    fun playWrongSound() = audioRepository.playEffect(AudioRepository.AudioType.WRONG)
}
