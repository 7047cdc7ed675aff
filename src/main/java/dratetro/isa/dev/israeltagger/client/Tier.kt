/*
 * Game modes, each carrying its icon string. fromName matches constant names without regard to
 * case.
 */
package dratetro.isa.dev.israeltagger.client

enum class Tier(val icon: String) {
    AXE("\uE001"),
    MACE("\uE002"),
    SMP("\uE003"),
    SPMACE("\uE004"),
    SWORD("\uE005"),
    UHC("\uE006"),
    VANILLA("\uE007"),
    CART("\uE008"),
    DIASMP("\uE009"),
    POT("\uE00A");

    companion object {
        fun fromName(name: String?): Tier? {
            if (name == null) return null
            // "axe" or "AXE" gives AXE. A null or unmatched name gives null.
            return entries.find { it.name.equals(name, ignoreCase = true) }
        }
    }
}
