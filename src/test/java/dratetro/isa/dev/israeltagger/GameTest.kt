/*
 * Checks the mod end to end. Each test starts a data server over the stubs/data folder and runs
 * the game through Game in a new temporary game folder. It then types /israel commands and asserts
 * on three things: the printed log, the per-player frame lines that frameAfter picks out, and
 * pixels of the last saved screenshot. Most tests go through play, which waits until the start
 * fetch has saved players.json before typing anything, so the name tags already carry the fetched
 * tiers. The last test drives Game itself to watch a frame change over time.
 */
package dratetro.isa.dev.israeltagger

import dratetro.isa.dev.israeltagger.Game.Companion.frameAfter
import dratetro.isa.dev.israeltagger.client.Tier
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.server.DataServer
import java.nio.file.Path
import javax.imageio.ImageIO

/** Jobs 1 and 5-13: the mod loaded into the game, its commands typed, its name tags and screen drawn. */
class GameTest {
    /**
     * JUnit makes a new folder for each test, so every game starts with no saved players.json and
     * has to fetch.
     */
    @TempDir
    lateinit var gameDir: Path
    /**
     * Built with the test instance, which JUnit makes anew for each test, and stopped in stop;
     * Game reads the port it needs from the server's address.
     */
    private val server = DataServer.start(Game.project.resolve("stubs/data"), 0, 2)
    private val axe = Tier.AXE.icon

    @AfterEach
    fun stop() = server.stop(0)

    /**
     * run closes the input and waits for the program to end. The close that use adds then finds
     * the process gone, skips the stream and only waits and joins again.
     */
    private fun play(vararg lines: String) = Game(gameDir, server).use { it.fetched().run(*lines) }

    @Test
    fun `loading logs the mod's line, applies the mixins and registers the commands`() {
        val printed = play("/israel gm highest")
        assertTrue("INFO israeltagger - ⚡ IsraelTagger initialized cleanly with modern Fabric-Kotlin rules!" in printed, printed)
        assertTrue("§7[IsraelTiers] §aDisplay target mode set to: §eHIGHEST ACHIEVEMENT" in printed, printed)
        // frameAfter searches from the first line holding the text and throws if no line holds it,
        // so a missing mode message also fails the test here.
        assertEquals("Steve: display name '$axe HT1 Steve', name tag '$axe HT1 Steve'", frameAfter(printed, "HIGHEST", "Steve"))
    }

    @Test
    fun `switch moves the tier after the name, and back`() {
        // Both commands go in at once. The RIGHT and LEFT messages split the log, so each
        // frameAfter reads the first frame after its own switch.
        val printed = play("/israel switch", "/israel switch")
        assertTrue("§7[IsraelTiers] §aTiers will now display on the §eRIGHT (Suffix) §aof player names!" in printed, printed)
        assertEquals("Steve: display name 'Steve $axe HT1', name tag 'Steve $axe HT1'", frameAfter(printed, "RIGHT", "Steve"))
        assertEquals("Steve: display name '$axe HT1 Steve', name tag '$axe HT1 Steve'", frameAfter(printed, "LEFT", "Steve"))
    }

    @Test
    fun `toggleself hides the own name tag, and shows it again`() {
        val printed = play("/israel toggleself", "/israel toggleself")
        assertTrue("§7[IsraelTiers] §aOwn nametag rendering is now §eDISABLED§a!" in printed, printed)
        // Alex is the local player that Game starts, so his line is the one toggleself changes;
        // with own tags off, his frame line ends in no name tag.
        assertTrue(frameAfter(printed, "DISABLED", "Alex").endsWith("no name tag"))
        assertTrue(frameAfter(printed, "ENABLED", "Alex").endsWith("name tag '${Tier.SPMACE.icon} HT3 Alex'"))
    }

    @Test
    fun `display names carry the tier, the own one plain while own tags are off`() {
        val printed = play("/israel gm axe", "/israel toggleself")
        assertTrue(frameAfter(printed, "AXE", "Notch").startsWith("Notch: display name '$axe HT2 Notch'"))
        assertTrue(frameAfter(printed, "AXE", "Alex").startsWith("Alex: display name 'Alex'"))
        // Steve's line after DISABLED still has the tier in its display name, so hiding the own
        // tag leaves other players' display names alone.
        assertTrue(frameAfter(printed, "DISABLED", "Steve").startsWith("Steve: display name '$axe HT1 Steve'"))
    }

    @Test
    fun `gm sets the mode by name or alias, suggests the names and refuses others`() {
        // AXE shows that upper case is accepted and vanilla that an alias is. A line ending in a
        // tab prints the completions for the word before it: all modes for the empty word, and
        // only those starting with s after s.
        val printed = play("/israel gm AXE", "/israel gm vanilla", "/israel gm nope", "/israel gm \t", "/israel gm s\t")
        assertTrue(frameAfter(printed, "§eAXE", "Notch").endsWith("name tag '$axe HT2 Notch'"))
        assertTrue(frameAfter(printed, "§eVANILLA", "Notch").endsWith("name tag '${Tier.VANILLA.icon} LT3 Notch'"))
        assertTrue("[error] §7[IsraelTiers] §cInvalid gamemode! Choose from: highest, all, axe, mace, spearmace, sword, uhc, nethsmp, diasmp, pot, cart, crystal." in printed)
        // The completions come in a different order from the list in the error line, so each is
        // matched exactly as printed.
        assertTrue("Suggestions: all, highest, axe, mace, spearmace, sword, uhc, nethsmp, diasmp, pot, cart, crystal\n" in printed)
        assertTrue("Suggestions: spearmace, sword\n" in printed, printed)
    }

    @Test
    fun `a player of the data opens the stats screen, an unknown one gets the error line`() {
        val printed = play("/israel Nobody", "/israel steve")
        assertTrue("[error] §7[IsraelTiers] §cPlayer 'Nobody' not found inside the tier database!" in printed, printed)
        // Comparing the two positions proves the screenshot is saved after the dashboard message,
        // not before it.
        assertTrue(printed.indexOf("Saved screenshot as") > printed.indexOf("§aOpening statistics profile dashboard..."), printed)
    }

    @Test
    fun `name tags show the selected mode's tier, all ranked modes with all, and unranked names plain`() {
        val printed = play("/israel gm highest", "/israel gm all")
        assertTrue(frameAfter(printed, "HIGHEST", "Jeb").endsWith("name tag '${Tier.VANILLA.icon} HT5 Jeb'"))
        assertTrue(frameAfter(printed, "COMBINED", "Steve").endsWith("name tag '$axe HT1 ${Tier.MACE.icon} HT3 ${Tier.SWORD.icon} LT2 ${Tier.SMP.icon} HT4 Steve'"))
        assertTrue(frameAfter(printed, "COMBINED", "Jeb").endsWith("name tag 'Jeb'"))
        assertTrue(frameAfter(printed, "HIGHEST", "Dinnerbone").endsWith("name tag 'Dinnerbone'"))
        // the tag is looked up by its name cleaned of rank texts, here Alex's
        assertEquals("HT3Alex: display name 'HT3Alex', name tag '${Tier.SPMACE.icon} HT3 Alex'", frameAfter(printed, "HIGHEST", "HT3Alex"))
    }

    /**
     * Takes the path after the last Saved screenshot as line, so it always reads the newest
     * screenshot in the log.
     */
    private fun screenshot(printed: String) = ImageIO.read(Path.of(printed.substringAfterLast("Saved screenshot as ").substringBefore('\n')).toFile())

    /**
     * The mask drops the alpha byte that getRGB returns, so colours compare as 0xRRGGBB, as with
     * 0x808080 below.
     */
    private fun head(printed: String) = screenshot(printed).getRGB(272, 199) and 0xFFFFFF

    @Test
    fun `the stats card shows the ranks in their colours and a placeholder head`() {
        val printed = play("/israel Notch")
        val card = screenshot(printed)
        // Collects every colour on the card with alpha dropped, so the checks below only ask
        // whether a colour is drawn somewhere.
        val drawn = (0 until card.width).flatMap { x -> (0 until card.height).map { y -> card.getRGB(x, y) and 0xFFFFFF } }.toSet()
        // The head pixel is the grey 0x808080, the placeholder named in the test.
        assertEquals(0x808080, head(printed))
        // Unranked in grey; crystal LT3 from 0xD35400; the best tier HT2 ending in 0xBDC3C7
        assertTrue(drawn.containsAll(listOf(0x555555, 0xD35400, 0xBDC3C7)))
    }

    @Test
    fun `the downloaded head is drawn on a later frame, a player without one keeps the placeholder`() {
        Game(gameDir, server).use { game ->
            game.fetched().type("/israel Notch")
            // Five empty lines, 100 ms apart, keep the game running after the command, and the
            // wait below makes sure screenshot-006 exists before the head is checked.
            repeat(5) {
                Thread.sleep(100)
                game.type("")
            }
            game.await { "screenshot-006" in game.printed }
            // Several screenshots on, Notch's head is still the placeholder, so a player without a
            // downloaded head keeps it.
            assertEquals(0x808080, head(game.printed))
            game.type("/israel Steve")
            // Each try types one more empty line and reads the newest screenshot. The loop ends
            // once the head pixel turns 0x6A4A2F, Steve's downloaded head, and otherwise times out
            // after Game's 20 s.
            game.await {
                game.type("")
                Thread.sleep(100)
                head(game.printed) == 0x6A4A2F
            }
        }
    }
}
