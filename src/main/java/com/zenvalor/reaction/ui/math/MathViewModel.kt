/*
 * Gives the math test its round count from settings.tasksNumberLarge and plays the right or wrong
 * answer sound through AudioRepository.
 */
package com.zenvalor.reaction.ui.math

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class MathViewModel(
    private val audio: AudioRepository
) : BaseViewModel() {

    val count: Int
        get() = settings.tasksNumberLarge

    fun playRightSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audio.playEffect(AudioRepository.AudioType.WRONG)
    }
}
