/*
 * Supplies the round count from the large task-number setting and plays right or wrong sound
 * effects through the audio repository.
 */
package com.zenvalor.reaction.ui.dotsCount

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class DotsCountViewModel(private val audio: AudioRepository) : BaseViewModel() {

    val roundCount get() = settings.tasksNumberLarge

    fun playRightSound() = audio.playEffect(AudioRepository.AudioType.RIGHT)

    fun playWrongSound() = audio.playEffect(AudioRepository.AudioType.WRONG)
}
