/*
 * Tests the tag formatting in this JVM, with no game process. Once for the class, a players.json
 * holding only Steve is written into the loader's config folder, and TierService.init loads it.
 * The tests then call NametagTierManager and Tier directly. selectedMode and showSuffix are shared
 * by all tests, so each test that sets them relies on defaults to put them back to highest and
 * prefix.
 */
package dratetro.isa.dev.israeltagger.client

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561
import net.minecraft.class_2583
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.nio.file.Files

class NametagTierManagerTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun tierData() {
            val dir = FabricLoader.getInstance().configDir.resolve("israeltagger")
            Files.createDirectories(dir)
            // Steve's ranks use the keys nethsmp and crystal, which the alias cases below read for
            // smp and vanilla. pot is Unranked, and mace and spmace have no entry.
            Files.writeString(
                dir.resolve("players.json"),
                """{"lastUpdated":${System.currentTimeMillis()},"players":{"Steve":{"uuid":"","totalPoints":5,"bestTier":"AXE",
                "bestRankLabel":"HT1","allRanks":{"axe":"HT1","sword":"LT2","nethsmp":"HT4","crystal":"LT5","pot":"Unranked"}}}}"""
            )
            TierService.init()
        }
    }

    /**
     * Asked for as STEVE though saved as Steve, so every use also relies on the lookup ignoring
     * case.
     */
    private val steve get() = TierService.getTierInfo("STEVE")!!

    /**
     * Formats a plain literal text of the name and compares only its string, so styles and colours
     * are not checked here.
     */
    private fun tag(name: String) = NametagTierManager.formatTierName(name, class_2561.method_43470(name)).string

    @AfterEach
    fun defaults() {
        NametagTierManager.showSuffix = false
        NametagTierManager.selectedMode = "highest"
    }

    @Test
    fun `cleaning drops tier icons, rank texts and extra spaces`() {
        // The two private-use icon characters, the labels HT1 and UNRANKED, and the doubled spaces
        // all go, leaving only the name.
        assertEquals("Steve", NametagTierManager.cleanPlayerName("\uE001 HT1  Steve \uE00A UNRANKED"))
    }

    @Test
    fun `modes and their aliases give the tier and the rank key`() {
        for ((mode, tier, rank) in listOf(
            Triple("smp", Tier.SMP, "HT4"), Triple("nethsmp", Tier.SMP, "HT4"), Triple("vanilla", Tier.VANILLA, "LT5"),
            Triple("crystal", Tier.VANILLA, "LT5"), Triple("spmace", Tier.SPMACE, null), Triple("highest", Tier.AXE, "HT1")
        )) {
            // The mode's tier and its rank are asked for separately. spmace has a tier but no rank
            // for Steve, so its label is null. highest takes bestTier AXE with bestRankLabel HT1.
            assertEquals(tier, NametagTierManager.getTierForMode(mode, steve), mode)
            assertEquals(rank, NametagTierManager.getRankLabelForMode(mode, steve), mode)
        }
        // all gives AXE, Steve's bestTier.
        assertEquals(Tier.AXE, NametagTierManager.getTierForMode("all", steve))
    }

    @Test
    fun `the tier goes before the name, or after it as a suffix`() {
        NametagTierManager.selectedMode = "sword"
        assertEquals("${Tier.SWORD.icon} LT2 Steve", tag("Steve"))
        NametagTierManager.showSuffix = true
        assertEquals("Steve ${Tier.SWORD.icon} LT2", tag("Steve"))
    }

    @Test
    fun `all joins every ranked mode and skips unranked ones`() {
        NametagTierManager.selectedMode = "all"
        // pot is left out because it is Unranked; the four ranked modes each appear as an icon and
        // label pair ahead of the name.
        assertEquals("${Tier.AXE.icon} HT1 ${Tier.SWORD.icon} LT2 ${Tier.SMP.icon} HT4 ${Tier.VANILLA.icon} LT5 Steve", tag("Steve"))
    }

    @Test
    fun `unranked modes, modes without a rank and unknown names are left alone`() {
        for ((mode, name) in listOf("pot" to "Steve", "mace" to "Steve", "highest" to "Herobrine", "all" to "Herobrine")) {
            NametagTierManager.selectedMode = mode
            val name = class_2561.method_43470(name)
            // assertSame shows that the very text passed in comes back, not a new one, when there
            // is nothing to add.
            assertSame(name, NametagTierManager.formatTierName(name.string, name), mode)
        }
    }

    @Test
    fun `ranks are coloured along their gradient`() {
        fun colours(label: String) = mutableListOf<Int?>().also { colours ->
            NametagTierManager.getGradientComponent(label).visitParts(class_2583.EMPTY) { style, part -> if (part.isNotEmpty()) colours.add(style.color) }
        }
        // Spaces are trimmed and case is ignored, so ht1 colours H, T and 1 from 0xFFFDD8 through
        // 0xFDDE82 to 0xFBC02D. An unknown label such as LT9 stays white on each character, and a
        // blank one yields no parts.
        assertEquals(listOf(0xFFFDD8, 0xFDDE82, 0xFBC02D), colours(" ht1 "))
        assertEquals(listOf(0xFFFFFF, 0xFFFFFF, 0xFFFFFF), colours("LT9"))
        assertEquals(listOf(0xFFFFFF), colours("X"))
        assertEquals(emptyList<Int?>(), colours(" "))
    }

    @Test
    fun `a tier is found by its name in any case`() {
        // fromName ignores case, and gives null both for a name that is not a tier and for null
        // itself.
        assertEquals(Tier.SPMACE, Tier.fromName("spMace"))
        assertNull(Tier.fromName("bow"))
        assertNull(Tier.fromName(null))
    }
}
