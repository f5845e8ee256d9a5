/*
 * Gives the longest-line screen its round count from the shared settings and plays the right and
 * wrong sound effects through AudioRepository.
 */
package com.zenvalor.reaction.ui.longestLine

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class LongestLineViewModel(private val audio: AudioRepository) : BaseViewModel() {

    fun totalLines(): Int = settings.tasksNumberLarge

    fun playCorrect() = audio.playEffect(AudioRepository.AudioType.RIGHT)
    fun playWrong() = audio.playEffect(AudioRepository.AudioType.WRONG)
}
