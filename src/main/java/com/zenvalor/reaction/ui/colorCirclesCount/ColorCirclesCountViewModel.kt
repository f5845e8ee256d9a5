/*
 * Declares a view model that takes an AudioRepository and adds nothing to BaseViewModel.
 */
package com.zenvalor.reaction.ui.colorCirclesCount

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class ColorCirclesCountViewModel(
    private val audioRepository: AudioRepository
) : BaseViewModel() {
}
