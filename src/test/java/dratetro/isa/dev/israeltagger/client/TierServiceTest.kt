/*
 * Tests fetching, caching and refreshing the tier data. The data server serves a copy of
 * stubs/data/players.json in a temporary folder, so edit can change what the next fetch receives.
 * The first two tests run the game as its own process through Game and read the cache file it
 * saves. The third drives TierService in this JVM, pointing it at the server through the
 * israeltagger.firestore system property, and stands up a second server that fails a later page.
 */
package dratetro.isa.dev.israeltagger.client

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dratetro.isa.dev.israeltagger.Game
import dratetro.isa.dev.israeltagger.Game.Companion.frameAfter
import net.fabricmc.loader.api.FabricLoader
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import com.sun.net.httpserver.HttpServer
import standin.server.DataServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path

/** Jobs 2-4: the tier data fetched from the data server, cached on disk, refreshed. */
class TierServiceTest {
    @TempDir
    lateinit var dir: Path
    /**
     * Makes the data folder on first use; the server is started on this file's folder, so what
     * edit writes here is what later fetches read.
     */
    private val data by lazy { dir.resolve("data").also { Files.createDirectories(it) }.resolve("players.json") }
    /**
     * Lazy, so the copy and the start happen once per test at first use, and stop in AfterEach
     * finds the same server.
     */
    private val server by lazy {
        Files.copy(Game.project.resolve("stubs/data/players.json"), data)
        DataServer.start(data.parent, 0, 2)
    }
    private val gameDir by lazy { dir.resolve("game") }

    @AfterEach
    fun stop() = server.stop(0)

    /**
     * A plain text replace in the served file; a from that is not present leaves the file
     * unchanged, so a mistyped edit changes nothing without failing.
     */
    private fun edit(from: String, to: String) = Files.writeString(data, Files.readString(data).replace(from, to))

    @Test
    fun `the start fetch reads every page, ranks each player and skips malformed and unranked ones`() {
        val game = Game(gameDir, server)
        // /israel jeb in lower case still opens the stats, as the dashboard line checked at the
        // end shows.
        val printed = game.use { it.fetched().run("/israel jeb") }
        val players = JsonParser.parseString(Files.readString(game.cache)).asJsonObject["players"].asJsonObject
        // Only these four players are kept, with their names saved in lower case.
        assertEquals(setOf("steve", "notch", "alex", "jeb"), players.keySet())
        fun best(name: String) = players[name].asJsonObject.let { it["bestTier"].asString + " " + it["bestRankLabel"].asString }
        assertEquals("AXE HT2", best("notch")) // a tie keeps the earlier mode
        assertEquals("SPMACE HT3", best("alex")) // High Tier 3 before Low Tier 3
        assertEquals("VANILLA HT5", best("jeb")) // dia, on the last page
        val steve = players["steve"].asJsonObject
        // totalPoints is served as the text "320", as the edit in the refresh test shows, and
        // saved as the number 320.
        assertEquals("5627dd98e6be3c21b8a8e92344183641 320", steve["uuid"].asString + " " + steve["totalPoints"].asInt)
        // pot keeps its Unranked entry in allRanks alongside the ranked modes.
        assertEquals(
            mapOf("axe" to "HT1", "sword" to "LT2", "mace" to "HT3", "pot" to "Unranked", "nethsmp" to "HT4"),
            steve["allRanks"].asJsonObject.asMap().mapValues { it.value.asString })
        assertTrue("Opening statistics profile dashboard..." in printed, printed)
    }

    @Test
    fun `the saved data is loaded at the next start and stops its fetch, broken entries are dropped, a corrupt file deleted`() {
        // The first start fetches and saves; the game is closed as soon as fetched returns.
        val cache = Game(gameDir, server).use { it.fetched().cache }
        val saved = Files.readString(cache)
        // The served label now differs from the saved one, so a new fetch would change Steve's
        // tag.
        edit("High Tier 1", "Low Tier 5")
        // There is no fetched wait, since the cache already exists. The tag still reads HT1 and
        // the file keeps its exact text, so the saved data was used and no fetch rewrote it.
        val printed = Game(gameDir, server).use { it.run("/israel gm axe") }
        assertTrue(frameAfter(printed, "AXE", "Steve").endsWith("name tag '${Tier.AXE.icon} HT1 Steve'"), printed)
        assertEquals(saved, Files.readString(cache))

        // With the server down, the following starts can only use the file as written here.
        server.stop(0)
        // Notch's entry lacks bestTier and allRanks, so it is dropped, while Steve's, with an
        // empty allRanks, stays.
        Files.writeString(cache, """{"lastUpdated":${System.currentTimeMillis()},"players":{"Steve":{"uuid":"","totalPoints":1,
            "bestTier":"AXE","bestRankLabel":"HT1","allRanks":{}},"Notch":{"uuid":""}}}""")
        val broken = Game(gameDir, server).use { it.run("/israel Notch") }
        assertTrue("Player 'Notch' not found" in broken && "Steve: display name '${Tier.AXE.icon} HT1 Steve'" in broken, broken)
        // A cut-off file that does not parse is deleted at start.
        Files.writeString(cache, "{\"lastUpdated\":")
        Game(gameDir, server).use { it.run("") }
        assertFalse(Files.exists(cache))
    }

    @Test
    fun `forceRefresh fetches at once, a reply other than 200 on any page keeps the data`() {
        // The file is removed so that init fetches instead of loading saved data, which the test
        // above shows would stop the start fetch.
        val cache = FabricLoader.getInstance().configDir.resolve("israeltagger/players.json")
        Files.deleteIfExists(cache)
        // Set before init so that this JVM's TierService uses the test server, as Game does for
        // its process with -D.
        System.setProperty("israeltagger.firestore", "http://127.0.0.1:${server.address.port}")
        TierService.init()
        Game.await("for the start fetch") { TierService.getTierInfo("Steve") != null }
        // The server now serves 999 instead of 320; the refresh must pick this up within Game's 20
        // s wait.
        edit("\"320\"", "\"999\"")
        TierService.forceRefresh()
        Game.await("for the refresh") { TierService.getTierInfo("Steve")!!.totalPoints == 999 }

        // Every page now gets a reply other than 200. After the 500 ms sleep, both memory and the
        // file must still hold 999, though the served data says 5.
        System.setProperty("israeltagger.firestore", "http://127.0.0.1:${server.address.port}/missing")
        edit("\"999\"", "\"5\"")
        TierService.forceRefresh()
        Thread.sleep(500)
        assertEquals(999, TierService.getTierInfo("Steve")!!.totalPoints)
        assertEquals(999, JsonParser.parseString(Files.readString(cache)).asJsonObject["players"].asJsonObject["steve"].asJsonObject["totalPoints"].asInt)

        // the first page answers, a later one does not
        val laterPageFails = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Passes requests without pageToken on to the data server and answers 503 with no body to
        // any request with one, so the first page arrives and the next one fails.
        laterPageFails.createContext("/players") { exchange ->
            val page = if ("pageToken" in exchange.requestURI.query) ByteArray(0)
            else URI.create("http://127.0.0.1:${server.address.port}${exchange.requestURI}").toURL().readBytes()
            // A length of -1 tells HttpExchange that no body follows; page.size sets the length
            // for the proxied page.
            exchange.sendResponseHeaders(if (page.isEmpty()) 503 else 200, if (page.isEmpty()) -1 else page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        laterPageFails.start()
        System.setProperty("israeltagger.firestore", "http://127.0.0.1:${laterPageFails.address.port}")
        TierService.forceRefresh()
        Thread.sleep(500)
        laterPageFails.stop(0)
        // Neither Steve's points nor the saved player set changed, so a fetch that fails partway
        // keeps all the old data rather than the pages it did get.
        assertEquals(999, TierService.getTierInfo("Steve")!!.totalPoints)
        assertEquals(setOf("steve", "notch", "alex", "jeb"), JsonParser.parseString(Files.readString(cache)).asJsonObject["players"].asJsonObject.keySet())
    }
}
