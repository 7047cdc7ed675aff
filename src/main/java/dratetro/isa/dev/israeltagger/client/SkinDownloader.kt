/*
 * Provides 64x64 head textures for players, keyed by lowercased username. The first request for a
 * name starts a background download and returns null. Later calls keep returning null until the
 * image has been turned into a texture, registered and cached on the client's executor, after
 * which the cached identifier is returned. The downloading set stops duplicate downloads for a
 * name while one is in flight.
 */
package dratetro.isa.dev.israeltagger.client

import java.net.HttpURLConnection
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310

object SkinDownloader {
    private val textureCache = ConcurrentHashMap<String, class_2960>()
    private val downloading = ConcurrentHashMap.newKeySet<String>()

    fun getHeadTexture(username: String, uuid: String): class_2960? {
        // Lowercasing means "Alex" and "alex" share one cache entry and one download.
        val key = username.lowercase()
        if (textureCache.containsKey(key)) {
            return textureCache[key]
        }

        // add returns false while a download for this key is running, so a caller such as a render
        // loop polling every frame starts only one thread.
        if (downloading.add(key)) {
            thread(isDaemon = true, name = "Israeltiers-SkinDownloader-$username") {
                try {
                    // Request a 64x64 head PNG
                    val lookupTarget = if (uuid.isNotEmpty()) uuid.replace("-", "") else username
                    val urlStr = System.getProperty("israeltagger.heads", "https://api.mcheads.org") + "/head/$lookupTarget/64"
                    
                    val url = URI.create(urlStr).toURL()
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 5000
                    connection.readTimeout = 5000
                    connection.doInput = true

                    // Any other status leaves nothing cached. After the finally block clears the
                    // key, the next call starts a new attempt.
                    if (connection.responseCode == 200) {
                        connection.inputStream.use { stream ->
                            val nativeImage = class_1011.method_4309(stream)
                            
                            // Create identifier safely using raw string
                            val textureId = class_2960.method_12829("israeltagger:skins/$key")
                            if (textureId != null) {
                                // The texture is built and registered, and the cache filled,
                                // inside this task rather than on the download thread.
                                class_310.method_1551().execute {
                                    val dynamicTexture = class_1043({ "skins/$key" }, nativeImage)
                                    class_310.method_1551().method_1531().method_4616(textureId, dynamicTexture)
                                    textureCache[key] = textureId
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    System.err.println("[IsraelTagger] Failed to fetch web skin for $username: ${e.message}")
                } finally {
                    // This runs on success and on failure, so a failed name is retried on the next
                    // call instead of staying blocked.
                    downloading.remove(key)
                }
            }
        }
        return null
    }
}
