/*
 * Bridges the catch-colour screen to persisted settings and sound effects: getters and setters map
 * onto settings fields, and the play methods hand an effect type to AudioRepository.
 */
package com.zenvalor.reaction.ui.catchColor

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.repository.audio.AudioRepository

class CatchColorViewModel(private val audioRepository: AudioRepository) : BaseViewModel() {

  fun isCheckboxChecked(): Boolean = settings.isChangeColorComplication

  fun setCheckboxChecked(isChecked: Boolean) = settings.setChangeColorComplication(isChecked)

  /**
   * The tasksNumberLarge setting serves as the round count for both grid sizes.
   */
  fun getRoundCount(): Int = settings.tasksNumberLarge

  fun isLargeGrid(): Boolean = settings.isChangeColorSize

  fun setLargeGrid(isLargeGrid: Boolean) = settings.setChangeColorSize(isLargeGrid)

  fun playWrongSound() {
    audioRepository.playEffect(AudioRepository.AudioType.WRONG)
  }

  fun playRightSound() {
    audioRepository.playEffect(AudioRepository.AudioType.RIGHT)
  }
}
