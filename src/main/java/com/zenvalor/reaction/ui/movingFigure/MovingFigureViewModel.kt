/*
 * Supplies the moving-figure test's round count from the large task-number setting and plays the
 * right and wrong sound effects through AudioRepository.
 */
package com.zenvalor.reaction.ui.movingFigure

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class MovingFigureViewModel(
    private val audio: AudioRepository
) : BaseViewModel() {

    fun getRoundLimit(): Int = settings.tasksNumberLarge

    fun playRightSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audio.playEffect(AudioRepository.AudioType.WRONG)
    }
}
