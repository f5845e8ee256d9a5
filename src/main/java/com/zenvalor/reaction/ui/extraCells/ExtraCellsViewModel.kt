/*
 * Gives ExtraCellsActivity its round count from settings.tasksNumberLarge and plays right or wrong
 * sound effects through the injected AudioRepository.
 */
package com.zenvalor.reaction.ui.extraCells

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class ExtraCellsViewModel(
    private val audio: AudioRepository
) : BaseViewModel() {
    fun getRoundCount(): Int {
        return settings.tasksNumberLarge
    }

    fun playRightSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audio.playEffect(AudioRepository.AudioType.WRONG)
    }

}
