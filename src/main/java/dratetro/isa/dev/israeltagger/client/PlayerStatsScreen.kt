/*
 * Shows one player's ranking profile as a centered card. Setup turns info.uuid (or the username)
 * into a UUID, stores a placeholder GameProfile, and starts a daemon thread that finds the session
 * service by reflection and swaps in a fully fetched profile through the client's executor. Each
 * render pass draws the card with RenderUtils, sweeps a glint whose position comes from the system
 * clock, and draws the head. The head prefers SkinDownloader's web texture and falls back to
 * skinProfile. It then draws the name, points and best tier, and lays the per-mode ranks from
 * info.allRanks out in a two-column grid.
 */
package dratetro.isa.dev.israeltagger.client

import com.mojang.authlib.GameProfile
import com.mojang.authlib.minecraft.MinecraftSessionService
import java.util.UUID
import kotlin.concurrent.thread
import net.minecraft.class_10799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_4844
import net.minecraft.class_7532

class PlayerStatsScreen(
    private val username: String,
    private val info: PlayerTierInfo
) : class_437(class_2561.method_43470("IsraelTiers Profile")) {

    private var skinProfile: GameProfile? = null

    override fun method_25426() {
        super.method_25426()
        
        // Asynchronously fetch complete GameProfile (including textures properties) for skin rendering
        val uuid = try {
            if (info.uuid.isNotEmpty()) {
                // The regex only matches 32 hex digits in a row and inserts dashes, so
                // "0123456789abcdef0123456789abcdef" becomes
                // "01234567-89ab-cdef-0123-456789abcdef". A string that already has dashes has no
                // run that long, so it passes through unchanged.
                UUID.fromString(info.uuid.replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{12})".toRegex(), "$1-$2-$3-$4-$5"))
            } else {
                class_4844.method_43344(username)
            }
        } catch (e: Exception) {
            // A malformed uuid string makes UUID.fromString throw, and that lands here, on the
            // same username-derived UUID used when info.uuid is empty.
            class_4844.method_43344(username)
        }
        
        // This is set before the fetch starts so render has a profile to draw from while the
        // thread runs, or if it never succeeds.
        skinProfile = GameProfile(uuid, username)
        
        // A daemon thread, so a slow profile request cannot keep the JVM alive or block the
        // screen.
        thread(isDaemon = true, name = "Israeltiers-SkinFetch") {
            try {
                val sessionService = getSessionService()
                if (sessionService != null) {
                    // Retrieve fully filled profile properties (textures, etc.)
                    val result = sessionService.fetchProfile(uuid, true)
                    if (result != null) {
                        val profile = try {
                            // The result type's accessor is looked up by name. It tries a
                            // record-style profile() first and then getProfile(), and if neither
                            // exists or neither returns a GameProfile, the placeholder stays.
                            result.javaClass.getMethod("profile").invoke(result) as? GameProfile
                        } catch (e: Exception) {
                            // Fallback reflection search
                            try {
                                result.javaClass.getMethod("getProfile").invoke(result) as? GameProfile
                            } catch (e2: Exception) {
                                null
                            }
                        }
                        if (profile != null) {
                            // The write is queued through the client's execute instead of being
                            // done on the fetch thread, so skinProfile is replaced by the executor
                            // that the client instance runs.
                            class_310.method_1551().execute {
                                skinProfile = profile
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                System.err.println("[IsraelTagger] Failed to fetch skin properties: ${e.message}")
            }
        }
    }

    /**
     * Only fields declared on the runtime class of the client instance are scanned, not inherited
     * ones. The first field whose declared type is exactly MinecraftSessionService wins. Any
     * reflection failure, or no such field, yields null, and the skin fetch is then skipped.
     */
    private fun getSessionService(): MinecraftSessionService? {
        try {
            val mcInstance = class_310.method_1551()
            // Scan fields for MinecraftSessionService instance
            for (field in mcInstance.javaClass.declaredFields) {
                if (field.type == MinecraftSessionService::class.java) {
                    field.isAccessible = true
                    return field.get(mcInstance) as? MinecraftSessionService
                }
            }
        } catch (e: Exception) {}
        return null
    }

    override fun method_25421(): Boolean = false

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        
        // Draw the rounded card backplate
        val cardWidth = 440
        val cardHeight = 185
        
        // This centers the card. For example, a value of 1000 gives (1000 - 440) / 2 = 280.
        val startX = (field_22789 - cardWidth) / 2
        val startY = (field_22790 - cardHeight) / 2
        
        // Background translucent glowing shadow
        RenderUtils.drawRoundedRect(guiGraphics, startX - 3, startY - 3, cardWidth + 6, cardHeight + 6, 12, 0x1F000000)
        
        // Draw the main frosted-glass rounded panel
        RenderUtils.drawRoundedRect(guiGraphics, startX, startY, cardWidth, cardHeight, 10, 0xC50B0C0E.toInt())
        
        // Draw bright boundary lines
        RenderUtils.drawRoundedRect(guiGraphics, startX, startY, cardWidth, 1, 10, 0x30FFFFFF) // top highlight
        RenderUtils.drawRoundedRect(guiGraphics, startX, startY, 1, cardHeight, 10, 0x20FFFFFF) // left highlight

        // Draw a sliding diagonal glint
        val shimmerPeriod = 2800L
        // progress runs from 0 to just under 1 every 2800 ms. baseShimmerX then sweeps from startX
        // - 120 to startX + 560, so at 1400 ms it is startX + 220.
        val progress = (System.currentTimeMillis() % shimmerPeriod).toFloat() / shimmerPeriod
        val baseShimmerX = startX + progress * (cardWidth + 240) - 120
        
        // The glint strips reach past the card at both ends of the sweep. They are drawn between
        // this call with the card's rectangle and the matching method_44380 after the loop, and
        // those two calls must stay paired.
        guiGraphics.method_44379(startX, startY, startX + cardWidth, startY + cardHeight)
        for (yOffset in 0 until cardHeight) {
            val currentY = startY + yOffset
            // Each row moves 0.85 px further left, which gives the diagonal. The last row (yOffset
            // 184) is about 156 px left of the top row.
            val tiltedX = baseShimmerX - (yOffset * 0.85f)
            
            // very soft shimmer edge gradients
            guiGraphics.method_25294(tiltedX.toInt() - 20, currentY, tiltedX.toInt(), currentY + 1, 0x05FFFFFF)
            // bright glint core
            guiGraphics.method_25294(tiltedX.toInt(), currentY, tiltedX.toInt() + 4, currentY + 1, 0x1EFFFFFF)
            // soft trailing shimmer
            guiGraphics.method_25294(tiltedX.toInt() + 4, currentY, tiltedX.toInt() + 24, currentY + 1, 0x05FFFFFF)
        }
        guiGraphics.method_44380()

        // Draw player face (64x64) with a rounded frame/background
        val headX = startX + 33
        val headY = startY + 20
        val size = 64
        
        // Rounded frame behind the head
        RenderUtils.drawRoundedRect(guiGraphics, headX - 2, headY - 2, size + 4, size + 4, 6, 0x25FFFFFF)
        
        val webHeadTexture = SkinDownloader.getHeadTexture(username, info.uuid)
        // The web texture is null until SkinDownloader has finished and registered it, so early
        // frames use the profile-based head.
        if (webHeadTexture != null) {
            guiGraphics.method_25290(class_10799.field_56883, webHeadTexture, headX, headY, 0f, 0f, size, size, size, size)
        } else {
            skinProfile?.let { profile ->
                val skinTextures = class_310.method_1551().method_1582().method_73544(profile, false).get()
                class_7532.method_52722(guiGraphics, skinTextures, headX, headY, size)
            }
        }

        // Draw player name and total points
        val leftCenter = startX + 65
        // §l is the bold formatting code, and §e below colors the points yellow.
        guiGraphics.method_25300(field_22793, "§l$username", leftCenter, startY + 95, 0xFFFFFFFF.toInt())
        guiGraphics.method_25300(field_22793, "Points: §e${info.totalPoints}", leftCenter, startY + 112, 0xFFDFDFDF.toInt())
        
        // Best gradient tier embed
        val mainTierComp = class_2561.method_43470(info.bestTier.icon + " ").method_10852(NametagTierManager.getGradientComponent(info.bestRankLabel))
        guiGraphics.method_27534(field_22793, mainTierComp, leftCenter, startY + 129, 0xFFFFFFFF.toInt())

        // Draw vertical divider line
        guiGraphics.method_25294(startX + 130, startY + 15, startX + 131, startY + cardHeight - 15, 0x1AFFFFFF)

        // Render gamemodes grid in two columns
        val gameModes = listOf(
            Triple("axe", "Axe PvP", Tier.AXE),
            Triple("mace", "Mace PvP", Tier.MACE),
            Triple("spearmace", "Spearmace", Tier.SPMACE),
            Triple("sword", "Sword PvP", Tier.SWORD),
            Triple("uhc", "UHC", Tier.UHC),
            Triple("nethsmp", "Nether SMP", Tier.SMP),
            Triple("diasmp", "Diamond SMP", Tier.DIASMP),
            Triple("pot", "Potion PvP", Tier.POT),
            Triple("cart", "Cart PvP", Tier.CART),
            Triple("crystal", "Crystal", Tier.VANILLA)
        )

        val columnWidth = 145
        val headerLabel = "§7COMPETITIVE ACHIEVEMENTS"
        guiGraphics.method_51433(field_22793, headerLabel, startX + 145, startY + 16, 0xFFDFDFDF.toInt(), true)
        
        guiGraphics.method_25294(startX + 145, startY + 28, startX + cardWidth - 15, startY + 29, 0x15FFFFFF)

        // Ten modes in two columns make five rows. Index 7 ("pot") gives col 1 and row 3, drawn at
        // startX + 290, startY + 78.
        for ((index, triple) in gameModes.withIndex()) {
            val (key, displayName, tier) = triple
            val col = index % 2
            val row = index / 2
            
            val posX = startX + 145 + (col * columnWidth)
            val posY = startY + 36 + (row * 14)
            
            // Keys must match those in allRanks. A missing key is shown as the gray "Unranked"
            // text instead of a gradient label.
            val rankLabel = info.allRanks[key] ?: "Unranked"
            
            val valueComp = if (rankLabel == "Unranked") {
                class_2561.method_43470("Unranked").method_27694 { it.method_36139(0xFF555555.toInt()) }
            } else {
                NametagTierManager.getGradientComponent(rankLabel)
            }
            
            guiGraphics.method_51433(field_22793, tier.icon + " §7$displayName: ", posX, posY, 0xFFFFFFFF.toInt(), true)
            // Values start 95 px right of each label's start so both columns line up.
            guiGraphics.method_51439(field_22793, valueComp, posX + 95, posY, 0xFFFFFFFF.toInt(), true)
        }
    }
}
