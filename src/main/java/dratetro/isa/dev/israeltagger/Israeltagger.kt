package dratetro.isa.dev.israeltagger

import net.fabricmc.api.ModInitializer
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Common entrypoint; it only logs that the mod was initialized.
 */
class Israeltagger : ModInitializer {

    override fun onInitialize() {
        LOGGER.info("⚡ IsraelTagger initialized cleanly with modern Fabric-Kotlin rules!")
    }

    companion object {
        const val MOD_ID = "israeltagger"
        /**
         * The logger name equals MOD_ID, so this mod's log lines are tagged with it.
         */
        val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)
    }
}
