/*
 * Holds the client's display settings for tier tags and turns a player's name component into one
 * decorated with tier icons and colored rank labels. formatTierName is the core path: it fetches
 * the player's data from TierService, picks either every ranked mode (when selectedMode is all) or
 * one mode resolved through getRankLabelForMode and getTierForMode, and places the result before
 * or after the name depending on showSuffix. Labels are colored per character by
 * getGradientComponent, which takes a start and end color per label and blends them with
 * interpolate. The settings are plain mutable fields written by the command handlers and only read
 * while formatting.
 */
package dratetro.isa.dev.israeltagger.client

import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_5250

object NametagTierManager {
    /**
     * False places tags before the name, true after it, with one space between in both cases.
     */
    var showSuffix: Boolean = false
    var showSelf: Boolean = true // Whether the own nametag is rendered, toggleable via /israel toggleself
    /**
     * Aliases such as smp are kept as stored and resolved each time a name is formatted.
     */
    var selectedMode: String = "highest" // default display mode ("highest", "all", "axe", "mace", etc.)

    /**
     * Cleans player names of rank texts (like HT1, LT1)
     * and private use font symbols (like \uE001).
     */
    fun cleanPlayerName(rawName: String): String {
        // For input "LT2  Bob", removing LT2 leaves two spaces before Bob, the collapse step turns
        // them into one, and trim yields Bob; tag text is removed wherever it occurs in the string
        // and only in upper case.
        var clean = rawName
        // 1. Remove characters in the Private Use Area fonts
        // e.g. \uE001 to \uE00F
        clean = clean.filter { it !in '\uE001'..'\uE00F' }
        // 2. Remove Tier tag strings like "HT1", "LT1", "HT2", "LT2", etc.
        val commonTiers = listOf("HT1", "LT1", "HT2", "LT2", "HT3", "LT3", "HT4", "LT4", "HT5", "LT5", "UNRANKED")
        for (tier in commonTiers) {
            clean = clean.replace(tier, "")
        }
        // 3. Collapse whitespace runs and trim leading/trailing whitespace
        clean = clean.replace("\\s+".toRegex(), " ").trim()
        return clean
    }

    /**
     * Maps a mode name to its corresponding Tier enumeration.
     */
    fun getTierForMode(mode: String, info: PlayerTierInfo): Tier? {
        // Aliases share a branch with their canonical name; highest and every unmatched string,
        // including all, fall to info.bestTier.
        return when (mode.lowercase()) {
            "axe" -> Tier.AXE
            "mace" -> Tier.MACE
            "spearmace", "spmace" -> Tier.SPMACE
            "sword" -> Tier.SWORD
            "uhc" -> Tier.UHC
            "nethsmp", "smp" -> Tier.SMP
            "diasmp" -> Tier.DIASMP
            "pot" -> Tier.POT
            "cart" -> Tier.CART
            "crystal", "vanilla" -> Tier.VANILLA
            "highest" -> info.bestTier
            else -> info.bestTier
        }
    }

    /**
     * Retrieves the rank label ("HT1", "LT2", etc.) for a given mode from PlayerTierInfo.
     */
    fun getRankLabelForMode(mode: String, info: PlayerTierInfo): String? {
        // highest is compared before lowercasing, so only this exact spelling takes the best-label
        // path.
        if (mode == "highest") return info.bestRankLabel
        // Aliases map onto the canonical keys of allRanks, e.g. spmace becomes spearmace; a key
        // absent from the map yields null, which formatTierName treats as no tag.
        val key = when (mode.lowercase()) {
            "spmace" -> "spearmace"
            "smp" -> "nethsmp"
            "vanilla" -> "crystal"
            else -> mode.lowercase()
        }
        return info.allRanks[key]
    }

    /**
     * Formats the tier prefix or suffix component based on selectedMode and showSuffix.
     */
    fun formatTierName(username: String, baseComponent: class_2561): class_2561 {
        // Players without tier data get their original component back unchanged.
        val info = TierService.getTierInfo(username) ?: return baseComponent

        // Special ALL mode combining all distinct gamemodes!
        if (selectedMode == "all") {
            // This list order fixes the left-to-right order of the combined tags; each pair ties
            // an allRanks key to the tier whose icon is shown.
            val activeModes = listOf(
                "axe" to Tier.AXE,
                "mace" to Tier.MACE,
                "spearmace" to Tier.SPMACE,
                "sword" to Tier.SWORD,
                "uhc" to Tier.UHC,
                "nethsmp" to Tier.SMP,
                "diasmp" to Tier.DIASMP,
                "pot" to Tier.POT,
                "cart" to Tier.CART,
                "crystal" to Tier.VANILLA
            )

            val elements = mutableListOf<class_5250>()
            for ((key, tier) in activeModes) {
                val label = info.allRanks[key]
                // Modes with no entry, an empty label or unranked in any letter case are skipped,
                // so a player ranked only in sword and pot yields two elements.
                if (label != null && !label.equals("unranked", ignoreCase = true) && label.isNotEmpty()) {
                    // Format: Icon (space) HT1
                    val finalComp = class_2561.method_43473()
                    val icon = class_2561.method_43470("${tier.icon} ")
                    val flatName = getGradientComponent(label)
                    finalComp.method_10852(icon).method_10852(flatName)
                    elements.add(finalComp)
                }
            }

            // If every mode was skipped the name is returned as is.
            if (elements.isEmpty()) return baseComponent

            // Interlace using a space " " separator
            val combo = class_2561.method_43473()
            // A space goes between elements but not after the last, so three tags read tag, space,
            // tag, space, tag.
            for (i in elements.indices) {
                combo.method_10852(elements[i])
                if (i < elements.size - 1) {
                    combo.method_27693(" ")
                }
            }

            return if (showSuffix) {
                class_2561.method_43473()
                    .method_10852(baseComponent)
                    .method_27693(" ")
                    .method_10852(combo)
            } else {
                class_2561.method_43473()
                    .method_10852(combo)
                    .method_27693(" ")
                    .method_10852(baseComponent)
            }
        }

        // Single mode view
        val rankLabel = getRankLabelForMode(selectedMode, info) ?: return baseComponent
        // Unranked is matched case-insensitively, as in the all-mode filter.
        if (rankLabel.equals("unranked", ignoreCase = true)) return baseComponent

        // For highest the icon comes from info.bestTier while the label comes from
        // info.bestRankLabel.
        val targetTier = getTierForMode(selectedMode, info) ?: return baseComponent
        val icon = class_2561.method_43470("${targetTier.icon} ")
        val tierComp = getGradientComponent(rankLabel)

        return if (showSuffix) {
            class_2561.method_43473()
                .method_10852(baseComponent)
                .method_27693(" ")
                .method_10852(icon)
                .method_10852(tierComp)
        } else {
            class_2561.method_43473()
                .method_10852(icon)
                .method_10852(tierComp)
                .method_27693(" ")
                .method_10852(baseComponent)
        }
    }

    /**
     * The lookup uses player.method_7334().name(), not the text of originalName, which is only the
     * component being decorated.
     */
    fun addTierToName(player: class_1657, originalName: class_2561): class_2561 {
        val username = player.method_7334().name()
        return formatTierName(username, originalName)
    }

    fun getGradientComponent(rankLabel: String): class_5250 {
        // Normalizing lets lowercase or padded input like " ht1" match the gradient table.
        val cleanLabel = rankLabel.uppercase().trim()
        if (cleanLabel.isEmpty()) return class_2561.method_43473()
        
        val (startColor, endColor) = getMaterialGradient(cleanLabel)
        
        val len = cleanLabel.length
        // A one-character label is handled apart because the ratio below divides by len - 1, which
        // would be zero.
        if (len == 1) {
            return class_2561.method_43470(cleanLabel).method_27694 { it.method_36139(startColor) }
        }
        
        val result = class_2561.method_43473()
        for (i in 0 until len) {
            // Ratios run from 0 at the first character to 1 at the last; for HT1 they are 0, 0.5
            // and 1, so the middle letter gets the midpoint color.
            val ratio = i.toFloat() / (len - 1)
            val interpolatedColor = interpolate(startColor, endColor, ratio)
            val charComp = class_2561.method_43470(cleanLabel[i].toString()).method_27694 { it.method_36139(interpolatedColor) }
            result.method_10852(charComp)
        }
        return result
    }

    /**
     * Unlisted labels get the same value as start and end, so every character comes out in one
     * color.
     */
    private fun getMaterialGradient(rankLabel: String): Pair<Int, Int> {
        return when (rankLabel) {
            "HT1" -> Pair(0xFFFDD8, 0xFBC02D)
            "HT2" -> Pair(0xFFFFFF, 0xBDC3C7)
            "HT3" -> Pair(0xFFE082, 0xE65100)
            "HT4" -> Pair(0xFDF2FF, 0xE8D7FF)
            "HT5" -> Pair(0x7F8C8D, 0x3E464A)
            "LT1" -> Pair(0xF4D03F, 0x856404)
            "LT2" -> Pair(0xA6ACAF, 0x5D6D7E)
            "LT3" -> Pair(0xD35400, 0x7E2212)
            "LT4" -> Pair(0xE8D7FF, 0xCBB2FE)
            "LT5" -> Pair(0x2E3436, 0x111314)
            else -> Pair(0xFFFFFF, 0xFFFFFF)
        }
    }

    /**
     * Blends each 8-bit channel linearly; with ratio 0.5, a red channel going from 255 to 189
     * gives 255 + (-66 × 0.5) = 222.
     */
    private fun interpolate(start: Int, end: Int, ratio: Float): Int {
        val r1 = (start shr 16) and 0xFF
        val g1 = (start shr 8) and 0xFF
        val b1 = start and 0xFF
        val r2 = (end shr 16) and 0xFF
        val g2 = (end shr 8) and 0xFF
        val b2 = end and 0xFF
        // toInt drops the fraction, and with ratio between 0 and 1 each channel stays within
        // 0..255, so the packed result carries no bits above the three color bytes.
        val r = (r1 + (r2 - r1) * ratio).toInt()
        val g = (g1 + (g2 - g1) * ratio).toInt()
        val b = (b1 + (b2 - b1) * ratio).toInt()
        return (r shl 16) or (g shl 8) or b
    }
}
