/*
 * Gives the lot-balls test its round count from settings.tasksNumberLarge and plays the
 * right-answer effect through AudioRepository.
 */
package com.zenvalor.reaction.ui.lotBalls

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class LotBallsViewModel(
    private val audio: AudioRepository
) : BaseViewModel() {

    val lotCount: Int
        get() = settings.tasksNumberLarge

    fun playRightSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }
}
