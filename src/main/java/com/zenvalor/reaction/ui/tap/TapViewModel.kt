/*
 * Exposes the tap test's round count, read from the inherited settings' tasksNumberLarge.
 */
package com.zenvalor.reaction.ui.tap

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class TapViewModel(
    private val audioRepository: AudioRepository
) : BaseViewModel() {
    fun getTotalRounds() = settings.tasksNumberLarge
}
