/*
 * Gives the numbers-order screen its round count from the shared settings and plays the effect for
 * a completed round.
 */
package com.zenvalor.reaction.ui.numbersOrder

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class NumbersOrderViewModel(private val audio: AudioRepository) : BaseViewModel() {

    fun getRoundCount(): Int {
        return settings.tasksNumberLarge
    }

    fun playCorrectSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }
}
