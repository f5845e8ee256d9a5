/*
 * Gives the six-dots screen its round count from settings and plays the RIGHT effect through
 * AudioRepository.
 */
package com.zenvalor.reaction.ui.sixDots

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class SixDotsViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

    fun getRoundCount() = settings.tasksNumberLarge

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }
}
