/*
 * Plays short clips through two separate MediaPlayer slots: one for a random pick among six raw
 * sounds, one for feedback effects. Each play call releases its slot's previous player before
 * creating the next, so each slot holds at most one live player. Effects stop when they finish,
 * and random sounds play until stopSound is called.
 */
package com.zenvalor.reaction.repository.audio

import android.content.Context
import android.media.MediaPlayer
import com.solmero.fyxl.R
import settings.SettingsStore
import kotlin.random.Random

class AudioRepository(private val context: Context, private val prefs: SettingsStore) {

    enum class AudioType {
        COUNTDOWN, RIGHT, WRONG, SEMAFORE
    }

    private var effectPlayer: MediaPlayer? = null
    private var soundPlayer: MediaPlayer? = null
    private val soundIds = listOf(
        R.raw.sound1,
        R.raw.sound2,
        R.raw.sound3,
        R.raw.sound4,
        R.raw.sound5,
        R.raw.sound6

    )

    private fun stopCurrentPlayer() {
        effectPlayer?.stop()
    }

    fun playRandomSound() {
        // nextInt(6) returns 0 to 5, so the index always fits soundIds.
        val randomInt = Random.nextInt(soundIds.size)
        soundPlayer?.release()
        soundPlayer = MediaPlayer.create(context, soundIds[randomInt])
        soundPlayer?.setVolume(1f, 1f)
        soundPlayer?.start()
    }

    fun playEffect(type: AudioType) {
        // Only effects check this setting; playRandomSound ignores it.
        if (!prefs.isSoundStatus) return
        effectPlayer?.release()
        effectPlayer = when (type) {
            AudioType.COUNTDOWN -> MediaPlayer.create(context, R.raw.roundright2)
            AudioType.RIGHT -> MediaPlayer.create(context, R.raw.roundright2)
            AudioType.WRONG -> MediaPlayer.create(context, R.raw.roudwrong)
            AudioType.SEMAFORE -> MediaPlayer.create(context, R.raw.semaphore)
        }
        // SEMAFORE keeps the player's default volume, and the other three play at half.
        when (type) {
            AudioType.COUNTDOWN -> effectPlayer?.setVolume(.5f, .5f)
            AudioType.RIGHT -> effectPlayer?.setVolume(.5f, .5f)
            AudioType.WRONG -> effectPlayer?.setVolume(0.5f, 0.5f)
            else -> {
            }
        }
        effectPlayer?.setOnCompletionListener { stopCurrentPlayer() }
        effectPlayer?.start()
    }

    fun stopSound() {
        soundPlayer?.stop()
    }

}
