/*
 * Supplies the round count from settings and plays the right or wrong effect through
 * AudioRepository after each answer.
 */
package com.zenvalor.reaction.ui.spatialImagination

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class SpatialViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

    fun getTotalRounds(): Int = settings.tasksNumberLarge

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audioRepository.playEffect(AudioRepository.AudioType.WRONG)
    }

}
