package com.zenvalor.reaction.ui.fastClick

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

/**
 * Receives an AudioRepository but declares no members of its own.
 */
class FastClickViewModel(
    private val audio: AudioRepository
) : BaseViewModel() {

}
