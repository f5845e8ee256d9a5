/*
 * Loads the level list from the bundled circles.json asset, parses it with Gson into LevelModel
 * objects, shuffles it and publishes it through the single-fire circles event. The asset is read
 * inside an async block in a coroutine, and parsing and posting are done on the main dispatcher.
 * levelCount comes from the shared settings, and the two sound methods play the right and wrong
 * effects through the audio repository.
 */
package com.zenvalor.reaction.ui.logicCircles

import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.models.LevelModel
import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.utils.SingleLiveEvent
import java.io.IOException
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CirclesViewModel(private val audio: AudioRepository) : BaseViewModel() {

    val circles = SingleLiveEvent<ArrayList<LevelModel>>()

    /**
     * Read from settings on every access, so it follows any change to tasksNumberLarge.
     */
    val levelCount: Int
        get() = settings.tasksNumberLarge

    fun loadJSONFromAsset(assets: AssetManager) {
        launch {
            val resultCircles = async {
                val json: String?
                try {
                    val stream = assets.open("circles.json")
                    val size = stream.available()
                    val buffer = ByteArray(size)
                    stream.read(buffer)
                    stream.close()
                    json = String(buffer, Charset.forName("UTF-8"))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    // A read failure makes the deferred yield null instead of the file text.
                    return@async null
                }
                return@async json
            }
            val json = resultCircles.await()
            withContext(Dispatchers.Main) {
                // The anonymous TypeToken keeps the generic element type so Gson builds LevelModel
                // objects, and copying into an ArrayList gives a mutable list that can be shuffled
                // in place.
                val levels = ArrayList(Gson().fromJson(json, object : TypeToken<List<LevelModel?>?>() {}.type) as List<LevelModel>)
                // Shuffling here gives a new level order on every load.
                levels.shuffle()
                circles.postValue(levels)
            }
        }
    }


    fun playRightSound() {
        audio.playEffect(AudioRepository.AudioType.RIGHT)
    }

    fun playWrongSound() {
        audio.playEffect(AudioRepository.AudioType.WRONG)
    }
}
