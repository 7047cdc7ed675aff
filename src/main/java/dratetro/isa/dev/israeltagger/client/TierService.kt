package dratetro.isa.dev.israeltagger.client

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import net.fabricmc.loader.api.FabricLoader
import java.net.HttpURLConnection
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

object TierService {
    private val gson = Gson()

    // Storage directory and cache file targets
    private val configDir: Path = FabricLoader.getInstance().configDir.resolve("israeltagger")
    private val cacheFile: Path = configDir.resolve("players.json")
    private const val CACHE_DURATION_MS = 50 * 60 * 1000L // 50 minutes (3000000ms)

    @Volatile
    private var lastFetchTime = 0L
    private val cachedTiers = ConcurrentHashMap<String, PlayerTierInfo>()

    // Payload layout for local disk persistence
    private data class CacheStructure(
        val lastUpdated: Long,
        val players: Map<String, PlayerTierInfo>
    )

    fun init() {
        loadCacheFromDisk()
        triggerAsyncUpdate()
    }

    fun getTierInfo(username: String): PlayerTierInfo? {
        triggerAsyncUpdate()
        // Keys are stored lowercased, so lookups ignore case.
        val info = cachedTiers[username.lowercase()] ?: return null

        // Protective guard: if critical fields are null, filter out the request
        if (info.bestTier == null || info.bestRankLabel == null || info.allRanks == null) {
            return null
        }
        return info
    }

    fun forceRefresh() {
        lastFetchTime = 0L
        triggerAsyncUpdate()
    }

    // --- Disk Cache Operations ---

    private fun loadCacheFromDisk() {
        try {
            Files.createDirectories(configDir)
            if (!Files.exists(cacheFile)) return

            val jsonString = Files.readString(cacheFile)
            val structure = gson.fromJson(jsonString, CacheStructure::class.java) ?: return

            // A cache saved less than 50 minutes ago makes the init fetch return early.
            lastFetchTime = structure.lastUpdated
            cachedTiers.clear()

            for ((username, info) in structure.players) {
                // Verification check before loading in to avoid pulling in broken entries
                if (info != null && info.bestTier != null && info.bestRankLabel != null && info.allRanks != null) {
                    cachedTiers[username.lowercase()] = info
                }
            }
        } catch (e: Exception) {
            // Any read or parse failure deletes the file. Entries already copied before the
            // failure stay in memory.
            System.err.println("[IsraelTagger] Failed to read local tier cache, resetting file: ${e.message}")
            // Wipe the corrupted JSON file immediately to start fresh
            wipeCacheFile()
        }
    }

    private fun wipeCacheFile() {
        try {
            Files.deleteIfExists(cacheFile)
        } catch (e: Exception) {
        }
    }

    private fun saveCacheToDisk(players: Map<String, PlayerTierInfo>) {
        try {
            Files.createDirectories(configDir)
            val structure = CacheStructure(System.currentTimeMillis(), players)
            Files.writeString(cacheFile, gson.toJson(structure))
            // The freshness clock is set to the save time, slightly after the claim made in
            // triggerAsyncUpdate.
            lastFetchTime = structure.lastUpdated
        } catch (e: Exception) {
            System.err.println("[IsraelTagger] Failed to save cache file: ${e.message}")
        }
    }

    // --- Network Fetch Operations ---

    private fun triggerAsyncUpdate() {
        val now = System.currentTimeMillis()
        if (now - lastFetchTime < CACHE_DURATION_MS) return
        // The timestamp is claimed before the thread starts, because getTierInfo runs this on
        // every lookup. Callers inside the window then return at the check above instead of
        // starting more fetches.
        lastFetchTime = now

        thread(isDaemon = true, name = "IsraelTagger-TierFetch") {
            val fetchedTiers = ConcurrentHashMap<String, PlayerTierInfo>()
            // An empty token means the first page on entry and no more pages on exit.
            var nextPageToken: String? = ""

            try {
                do {
                    val urlString = StringBuilder(System.getProperty("israeltagger.firestore", "https://firestore.googleapis.com/v1/projects/YOUR_PROJECT_ID/databases/(default)/documents") + "/players?pageSize=1000")
                    if (nextPageToken!!.isNotEmpty()) urlString.append("&pageToken=$nextPageToken")

                    val url = URI.create(urlString.toString()).toURL()
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 8000
                    connection.readTimeout = 8000

                    if (connection.responseCode == 200) {
                        val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                        val rootJson = gson.fromJson(responseText, JsonObject::class.java)
                        val documents = rootJson.getAsJsonArray("documents") ?: JsonArray()

                        for (docElement in documents) {
                            try {
                                val doc = docElement.asJsonObject
                                val fields = doc.getAsJsonObject("fields") ?: continue
                                val mcUsername = fields.getAsJsonObject("mc_username")?.get("stringValue")?.asString ?: continue
                                if (mcUsername.isBlank()) continue

                                val uuid = fields.getAsJsonObject("mc_uuid")?.get("stringValue")?.asString ?: ""
                                // The REST JSON carries integerValue as a string. A missing or
                                // non-numeric value becomes 0.
                                val totalPoints = fields.getAsJsonObject("current_pts")?.get("integerValue")?.asString?.toIntOrNull() ?: 0

                                val modesObj = fields.getAsJsonObject("modes")?.getAsJsonObject("mapValue")?.getAsJsonObject("fields") ?: continue

                                val allRanks = mutableMapOf<String, String>()
                                val modeKeys = listOf("axe", "mace", "spearmace", "sword", "uhc", "nethsmp", "crystal", "dia", "cart", "diasmp", "pot")

                                for (key in modeKeys) {
                                    val modeDetails = modesObj.getAsJsonObject(key)?.getAsJsonObject("mapValue")?.getAsJsonObject("fields") ?: continue
                                    val rankString = modeDetails.getAsJsonObject("current_rank")?.get("stringValue")?.asString ?: continue
                                    allRanks[key] = convertToShorthand(rankString)
                                }

                                val bestTierInfo = determineBestTierInfo(modesObj)
                                if (bestTierInfo != null) {
                                    fetchedTiers[mcUsername.lowercase()] = PlayerTierInfo(
                                        uuid = uuid,
                                        totalPoints = totalPoints,
                                        bestTier = bestTierInfo.first,
                                        bestRankLabel = bestTierInfo.second,
                                        allRanks = allRanks
                                    )
                                }
                            } catch (e: Exception) {
                                // A malformed document is skipped without affecting the rest of
                                // the page.
                                continue
                            }
                        }
                        nextPageToken = rootJson.get("nextPageToken")?.asString ?: ""
                    } else {
                        // A non-200 reply ends paging and drops the pages already collected, so a
                        // partial listing never replaces the cache.
                        fetchedTiers.clear()
                        nextPageToken = ""
                    }
                } while (nextPageToken!!.isNotEmpty())

                // An empty result leaves the old cache alone, and the timestamp claimed before the
                // thread started still holds, so no refetch happens for 50 minutes.
                if (fetchedTiers.isNotEmpty()) {
                    // Update memory model
                    cachedTiers.clear()
                    cachedTiers.putAll(fetchedTiers)
                    // Update disk models
                    saveCacheToDisk(fetchedTiers)
                }
            } catch (e: Exception) {
                // A failed fetch backdates the timestamp so the next attempt comes 5 minutes
                // later, not 50. Failing at time T sets it to T − 45 min, and the check in
                // triggerAsyncUpdate passes again at T + 5 min.
                lastFetchTime = System.currentTimeMillis() - CACHE_DURATION_MS + (5 * 60 * 1000)
            }
        }
    }

    private fun determineBestTierInfo(modesObj: JsonObject): Pair<Tier, String>? {
        // 99 is the ceiling, so an unrecognised rank (also 99) is never picked. If every mode is
        // unrecognised the result is null and the fetch leaves the player out.
        var highestRankValue = 99.0
        var bestTier: Tier? = null
        var rawRankString: String? = null

        val modeMapping = mapOf(
            "axe" to Tier.AXE, "mace" to Tier.MACE, "spearmace" to Tier.SPMACE, "sword" to Tier.SWORD,
            "uhc" to Tier.UHC, "nethsmp" to Tier.SMP, "crystal" to Tier.VANILLA, "dia" to Tier.VANILLA,
            "cart" to Tier.CART, "diasmp" to Tier.DIASMP, "pot" to Tier.POT
        )

        for ((jsonKey, modTier) in modeMapping) {
            val modeDetails = modesObj.getAsJsonObject(jsonKey)?.getAsJsonObject("mapValue")?.getAsJsonObject("fields") ?: continue
            val rankString = modeDetails.getAsJsonObject("current_rank")?.get("stringValue")?.asString ?: continue

            val rankScore = parseRankToScore(rankString)
            // The comparison is strict, so a tie keeps the earlier mode in map order. For example,
            // HT2 in both axe and sword yields AXE.
            if (rankScore < highestRankValue) {
                highestRankValue = rankScore
                bestTier = modTier
                rawRankString = rankString
            }
        }

        return if (bestTier != null && rawRankString != null) {
            Pair(bestTier, convertToShorthand(rawRankString))
        } else null
    }

    private fun convertToShorthand(rankStr: String): String {
        val clean = rankStr.lowercase()
        val prefix = when {
            "high" in clean -> "HT"
            "low" in clean -> "LT"
            else -> ""
        }
        val num = when {
            "1" in clean -> "1"
            "2" in clean -> "2"
            "3" in clean -> "3"
            "4" in clean -> "4"
            "5" in clean -> "5"
            else -> ""
        }
        // "High Tier 3" becomes "HT3". If either the high/low word or the digit is missing, the
        // original text is returned unchanged.
        return if (prefix.isNotEmpty() && num.isNotEmpty()) "$prefix$num" else rankStr
    }

    private fun parseRankToScore(rank: String): Double {
        val clean = rank.lowercase()
        val base = when {
            "tier 1" in clean -> 1.0
            "tier 2" in clean -> 2.0
            "tier 3" in clean -> 3.0
            "tier 4" in clean -> 4.0
            "tier 5" in clean -> 5.0
            else -> 99.0
        }
        // "Low" adds half a step. "Low Tier 2" scores 2.5, below "High Tier 2" (2.0) and above any
        // Tier 3.
        return if ("low" in clean) base + 0.5 else base
    }
}
