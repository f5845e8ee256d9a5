/*
 * Gives the find-color screen its round count from the shared settings and plays the right or
 * wrong sound effect through the injected AudioRepository.
 */
package com.zenvalor.reaction.ui.findColor

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

open class FindColorViewModel(
    private val audio: AudioRepository,
) : BaseViewModel() {

    fun getRoundCount() = settings.tasksNumberLarge

    fun playCorrectSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audio.playEffect(AudioRepository.AudioType.WRONG)
    }


}
