/*
 * Supplies the round count from the inherited settings and plays the right or wrong sound effect
 * through the injected audio repository.
 */
package com.zenvalor.reaction.ui.sameFigure

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class SameFiguresViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

    fun getRoundCount(): Int = settings.tasksNumberLarge
    fun playRightSound() = audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
    fun playWrongSound() = audioRepository.playEffect(AudioRepository.AudioType.WRONG)
}
