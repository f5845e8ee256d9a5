/*
 * Backs the figure test screen. It reads the colour mode and round count from settings, stores the
 * colour mode, and plays right or wrong sound effects through the audio repository.
 */
package com.zenvalor.reaction.ui.figure

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class FigureViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

    val isColorChecked get() = settings.isFigureChangeColored

    val roundCount get() = settings.tasksNumberLarge

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audioRepository.playEffect(AudioRepository.AudioType.WRONG)
    }

    fun setColorEnabled(enabled: Boolean) {
        settings.setFigureChangeColored(enabled)
    }
}
