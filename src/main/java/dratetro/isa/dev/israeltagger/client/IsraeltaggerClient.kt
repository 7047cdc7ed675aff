/*
 * Registers the client-side /israel command tree once the tier data service has been started. Each
 * subcommand only flips or sets fields on NametagTierManager, which formatTierName reads, so a
 * change shows up the next time a name is formatted. The switch and toggleself branches toggle
 * booleans, gm stores a checked mode string, and a bare player name looks the player up through
 * TierService and, if found, opens a stats screen with that data. Every branch reports its outcome
 * in chat and returns SINGLE_SUCCESS, including the invalid-mode path.
 */
package dratetro.isa.dev.israeltagger.client

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.StringArgumentType
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.minecraft.class_2561
import net.minecraft.class_310

class IsraeltaggerClient : ClientModInitializer {
    override fun onInitializeClient() {
        // Initialize TierService
        TierService.init()

        // Register custom Client Commands
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            dispatcher.register(
                ClientCommandManager.literal("israel")
                    // Switch tag side subcommand
                    .then(
                        ClientCommandManager.literal("switch")
                            .executes { ctx ->
                                NametagTierManager.showSuffix = !NametagTierManager.showSuffix
                                // The flag is read after toggling, so the message names the new
                                // side: going from false to true reports RIGHT (Suffix).
                                val side = if (NametagTierManager.showSuffix) "RIGHT (Suffix)" else "LEFT (Prefix)"
                                ctx.source.sendFeedback(
                                    class_2561.method_43470("§7[IsraelTiers] §aTiers will now display on the §e$side §aof player names!")
                                )
                                Command.SINGLE_SUCCESS
                            }
                    )
                    // Toggle own name render subcommand
                    .then(
                        ClientCommandManager.literal("toggleself")
                            .executes { ctx ->
                                NametagTierManager.showSelf = !NametagTierManager.showSelf
                                // The message reflects the value just set, not the previous one.
                                val state = if (NametagTierManager.showSelf) "ENABLED" else "DISABLED"
                                ctx.source.sendFeedback(
                                    class_2561.method_43470("§7[IsraelTiers] §aOwn nametag rendering is now §e$state§a!")
                                )
                                Command.SINGLE_SUCCESS
                            }
                    )
                    // Gamemode Selection subcommand
                    .then(
                        ClientCommandManager.literal("gm")
                            .then(
                                ClientCommandManager.argument("gamemode", StringArgumentType.word())
                                    .suggests { _, builder ->
                                        val modes = listOf("all", "highest", "axe", "mace", "spearmace", "sword", "uhc", "nethsmp", "diasmp", "pot", "cart", "crystal")
                                        // Only canonical names are suggested; the aliases spmace,
                                        // smp and vanilla are accepted below but never offered
                                        // here.
                                        for (m in modes) {
                                            builder.suggest(m)
                                        }
                                        builder.buildFuture()
                                    }
                                    .executes { ctx ->
                                        val mode = StringArgumentType.getString(ctx, "gamemode").lowercase()
                                        // Input is lowercased first, so AXE and axe both pass;
                                        // this set adds the aliases spmace, smp and vanilla, which
                                        // getTierForMode and getRankLabelForMode map back to
                                        // canonical names.
                                        val validModes = setOf("all", "highest", "axe", "mace", "spearmace", "spmace", "sword", "uhc", "nethsmp", "smp", "diasmp", "pot", "cart", "crystal", "vanilla")
                                        
                                        if (mode in validModes) {
                                            // The lowercased input is stored as is, alias
                                            // included, so smp stays smp and is resolved to a tier
                                            // only when a name is formatted.
                                            NametagTierManager.selectedMode = mode
                                            // Only all and highest get a descriptive label; any
                                            // other mode is echoed uppercased, e.g. diasmp becomes
                                            // DIASMP.
                                            val displayStr: String = when (mode) {
                                                "all" -> "ALL ACTIVE MODES COMBINED"
                                                "highest" -> "HIGHEST ACHIEVEMENT"
                                                else -> mode.uppercase()
                                            }
                                            ctx.source.sendFeedback(
                                                class_2561.method_43470("§7[IsraelTiers] §aDisplay target mode set to: §e$displayStr")
                                            )
                                        } else {
                                            // An invalid mode leaves selectedMode unchanged.
                                            ctx.source.sendError(
                                                class_2561.method_43470("§7[IsraelTiers] §cInvalid gamemode! Choose from: highest, all, axe, mace, spearmace, sword, uhc, nethsmp, diasmp, pot, cart, crystal.")
                                            )
                                        }
                                        // The result is 1 on both the valid and invalid paths.
                                        Command.SINGLE_SUCCESS
                                    }
                            )
                    )
                    // Player stats lookup subcommand
                    .then(
                        ClientCommandManager.argument("player", StringArgumentType.word())
                            .executes { ctx ->
                                val username = StringArgumentType.getString(ctx, "player")
                                // The same info object found here is handed to the screen, with no
                                // second lookup.
                                val info = TierService.getTierInfo(username)
                                if (info != null) {
                                    ctx.source.sendFeedback(
                                        class_2561.method_43470("§7[IsraelTiers] §aOpening statistics profile dashboard...")
                                    )
                                    
                                    // Open the stats screen on the client thread
                                    class_310.method_1551().execute {
                                        class_310.method_1551().method_1507(PlayerStatsScreen(username, info))
                                    }
                                } else {
                                    // A null result from getTierInfo is the only case reported as
                                    // not found.
                                    ctx.source.sendError(
                                        class_2561.method_43470("§7[IsraelTiers] §cPlayer '$username' not found inside the tier database!")
                                    )
                                }
                                Command.SINGLE_SUCCESS
                            }
                    )
            )
        }
    }
}
