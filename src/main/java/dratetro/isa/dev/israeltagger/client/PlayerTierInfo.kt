/*
 * One player's ranking data; allRanks maps mode keys to rank labels.
 */
package dratetro.isa.dev.israeltagger.client

data class PlayerTierInfo(
    val uuid: String,
    val totalPoints: Int,
    val bestTier: Tier,
    val bestRankLabel: String,
    val allRanks: Map<String, String>
)
