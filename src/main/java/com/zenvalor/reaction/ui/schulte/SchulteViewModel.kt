/*
 * Exposes the round count, option flag and 5x5 flag as properties that read and write the shared
 * settings object. It also plays right or wrong tap sounds through the audio repository.
 */
package com.zenvalor.reaction.ui.schulte

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class SchulteViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {
    fun getRoundCount(): Int = settings.tasksNumberLarge

    var isOptionChecked: Boolean
        get() = settings.isSchulteComplication
        set(value) { settings.setSchulteComplication(value) }

    /**
     * True selects the 5x5 grid; the activity writes it when a size button is clicked.
     */
    var isFiveByFiveMode: Boolean
        get() = settings.isSchulteSize
        set(value) { settings.setSchulteSize(value) }

    fun playRightSound() {
        audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audioRepository.playEffect(AudioRepository.AudioType.WRONG)
    }
}
