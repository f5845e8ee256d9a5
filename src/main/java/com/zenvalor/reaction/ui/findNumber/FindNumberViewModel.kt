package com.zenvalor.reaction.ui.findNumber

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.findColor.FindColorViewModel

/**
 * The find-number test has the find-colour test's round count and sounds; Koin registers it under
 * its own class.
 */
class FindNumberViewModel(audio: AudioRepository) : FindColorViewModel(audio)
