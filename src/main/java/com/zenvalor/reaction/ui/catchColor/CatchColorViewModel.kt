package com.zenvalor.reaction.ui.catchColor

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

/**
 * Thin wrapper that reads and stores this test's options through the shared settings and plays the
 * right or wrong sound effects.
 */
class CatchColorViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

  fun isCheckboxChecked(): Boolean = settings.getCheckBoxState()

  fun setCheckboxChecked(isChecked: Boolean) = settings.setCheckBoxState(isChecked)

  fun getRoundCount(): Int = settings.getRoundsCount()

  fun isLargeGrid(): Boolean = settings.isLargeGrid()

  fun setLargeGrid(isLargeGrid: Boolean) = settings.setLargeGrid(isLargeGrid)

  fun playWrongSound() {
    audioRepository.playEffect(AudioRepository.AudioType.WRONG)
  }

  fun playRightSound() {
    audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
  }
}
