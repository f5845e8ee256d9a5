/*
 * Supplies the round count from the large tasks setting and plays right or wrong effects through
 * the injected AudioRepository.
 */
package com.zenvalor.reaction.ui.fastAiming

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class AimingViewModel(
    private val audio: AudioRepository
) : BaseViewModel() {

    fun getRoundCount() = settings.tasksNumberLarge

    fun playWrongSound() {
        audio.playEffect(AudioRepository.AudioType.WRONG)
    }

    fun playRightSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }
}
