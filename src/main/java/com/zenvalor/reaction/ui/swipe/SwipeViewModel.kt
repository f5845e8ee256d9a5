/*
 * Gives the swipe test its task count from settings and plays the right or wrong sound effect
 * through the injected AudioRepository.
 */
package com.zenvalor.reaction.ui.swipe

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class SwipeViewModel(
    private val audioRepository: AudioRepository
) : BaseViewModel() {

    fun getTotal(): Int {
        return settings.tasksNumberLarge
    }

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audioRepository.playEffect(AudioRepository.AudioType.WRONG)
    }
}
