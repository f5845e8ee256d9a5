/*
 * Gives PVisionActivity its round count from settings and plays the right or wrong sound effect
 * through the injected AudioRepository.
 */
package com.zenvalor.reaction.ui.pVision

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class PVisionViewModel(
    private val audio: AudioRepository
) : BaseViewModel() {

    val roundCount: Int
        get() = settings.tasksNumberLarge

    fun playRightSound() = audio.playEffect(AudioRepository.AudioType.RIGHT)
    fun playWrongSound() = audio.playEffect(AudioRepository.AudioType.WRONG)
}
