/*
 * Holds the active flag that tells a reaction from an early tap, and starts and stops the random
 * sound through AudioRepository together with that flag.
 */
package com.zenvalor.reaction.ui.sound

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

/**
 * Only startStimulus sets active to true and only stopStimulus clears it, so the flag follows the
 * sound.
 */
class SoundViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

    private var active = false

    fun getTotalRounds(): Int = settings.tasksNumberLarge

    fun isActive(): Boolean = active

    fun startStimulus() {
        active = true
        audioRepository.playRandomSound()
    }

    fun stopStimulus() {
        active = false
        audioRepository.stopSound()
    }

}
