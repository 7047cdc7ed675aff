/*
 * Intercepts the entity that method_4055 gets from method_1560, and replaces it with null whenever
 * showSelf is enabled.
 */
package dratetro.isa.dev.israeltagger.mixin

import com.llamalad7.mixinextras.injector.ModifyExpressionValue
import dratetro.isa.dev.israeltagger.client.NametagTierManager
import net.minecraft.class_1297
import net.minecraft.class_922
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At

@Mixin(class_922::class)
abstract class LivingEntityRendererMixin {
    
    @ModifyExpressionValue(
        method = ["method_4055"],
        at = [At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1560()Lnet/minecraft/class_1297;")]
    )
    /**
     * With showSelf off, the original value, null or not, passes through unchanged.
     */
    private fun hideCameraEntity(original: class_1297?): class_1297? {
        return if (NametagTierManager.showSelf) {
            null
        } else {
            original
        }
    }
}
