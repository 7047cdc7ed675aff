/*
 * Adds tier information to a player's display name once method_5476 has built it, using
 * addTierToName. The local player's name is left unchanged unless showSelf is set.
 */
package dratetro.isa.dev.israeltagger.mixin

import dratetro.isa.dev.israeltagger.client.NametagTierManager
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_310
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

@Mixin(class_1657::class)
abstract class PlayerEntityMixin {

    /**
     * Hooked at RETURN so the tier is added to the finished display name.
     */
    @Inject(method = ["method_5476"], at = [At("RETURN")], cancellable = true)
    private fun addTier(cir: CallbackInfoReturnable<class_2561>) {
        val self = this as class_1657
        val playerUuid = self.method_5667()
        // The ?. call yields null when field_1724 is null, so isSelf is then false for any
        // non-null playerUuid.
        val clientPlayerUuid = class_310.method_1551().field_1724?.method_5667()
        val isSelf = playerUuid == clientPlayerUuid

        if (!NametagTierManager.showSelf && isSelf) return

        val originalName = cir.returnValue
        // The !! throws if the returned name is null; otherwise the return value becomes
        // addTierToName's result.
        cir.returnValue = NametagTierManager.addTierToName(self, originalName!!)
    }
}
