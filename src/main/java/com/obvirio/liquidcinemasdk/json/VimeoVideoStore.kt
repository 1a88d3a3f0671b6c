package com.obvirio.liquidcinemasdk.json

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vimeo.networking.model.Video
import java.io.File

/**
 * Vimeo videos fetched so far, per storage path and Vimeo id. Each storage path keeps its videos
 * in a file under it, read on first use and written by saveCache.
 */
object VimeoVideoStore {

    private const val CACHE_FILE_NAME = "vimeo_videos.json"

    /**
     * Filled lazily per path by videos(). It is touched only from the synchronized methods.
     */
    private val videosByPath = HashMap<String, HashMap<String, Video>>()

    // Paths whose videos differ from their cache file: added to, or the file could not be read
    private val unsavedPaths = HashSet<String>()

    /**
     * Even a lookup loads the path's cache file on first use.
     */
    @Synchronized
    fun getVideo(storagePath: String, vimeoId: String): Video? {
        return videos(storagePath)[vimeoId]
    }

    @Synchronized
    fun addVideo(storagePath: String, vimeoId: String, video: Video) {
        videos(storagePath)[vimeoId] = video
        unsavedPaths.add(storagePath)
    }

    /**
     * Writes the videos held for storagePath to its cache file; nothing is written when none
     * were read or added for that path, or when the file is there and nothing changed since.
     */
    @JvmStatic
    @Synchronized
    fun saveCache(storagePath: String?) {
        // A null path, or a path never read or added to, writes nothing.
        val videos = videosByPath[storagePath ?: return] ?: return
        val file = File(storagePath, CACHE_FILE_NAME)
        // The file is rewritten when something changed or when it is missing, for example after
        // being deleted since it was read.
        if (storagePath !in unsavedPaths && file.exists()) {
            return
        }
        try {
            file.writeText(Gson().toJson(videos))
            // A failed write leaves the path unsaved, so the next saveCache tries again.
            unsavedPaths.remove(storagePath)
        } catch (e: Exception) {
            Log.e("VimeoVideoStore", "saveCache() error: " + e.message)
        }
    }

    private fun videos(storagePath: String): HashMap<String, Video> {
        var videos = videosByPath[storagePath]
        if (videos == null) {
            videos = readCache(storagePath)
            if (videos == null) {
                videos = HashMap()
                // With no readable file the path counts as unsaved. saveCache then writes it, even
                // as an empty map, replacing a corrupt file.
                unsavedPaths.add(storagePath)
            }
            videosByPath[storagePath] = videos
        }
        return videos
    }

    private fun readCache(storagePath: String): HashMap<String, Video>? {
        val file = File(storagePath, CACHE_FILE_NAME)
        if (!file.exists()) {
            return null
        }
        return try {
            // An unparsable file logs and gives null, and so does an empty file (Gson returns null
            // for empty input).
            Gson().fromJson<HashMap<String, Video>>(file.readText(), object : TypeToken<HashMap<String, Video>>() {}.type)
        } catch (e: Exception) {
            Log.e("VimeoVideoStore", "readCache() error: " + e.message)
            null
        }
    }
}
