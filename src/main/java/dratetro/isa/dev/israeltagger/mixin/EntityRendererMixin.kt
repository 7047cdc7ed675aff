/*
 * Rewrites an entity's name tag in the render state before method_3926 runs. The tag text is
 * trimmed and passed through cleanPlayerName, then looked up with TierService. When tier info
 * exists, the tag is replaced by formatTierName's output, unless the tag's text already matches
 * that output.
 */
package dratetro.isa.dev.israeltagger.mixin

import dratetro.isa.dev.israeltagger.client.NametagTierManager
import dratetro.isa.dev.israeltagger.client.TierService
import net.minecraft.class_10017
import net.minecraft.class_11659
import net.minecraft.class_12075
import net.minecraft.class_1297
import net.minecraft.class_2561
import net.minecraft.class_4587
import net.minecraft.class_897
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(class_897::class)
abstract class EntityRendererMixin<T : class_1297, S : class_10017> {
    
    @Inject(method = ["method_3926"], at = [At("HEAD")])
    private fun onSubmitNameTag(
        state: S,
        poseStack: class_4587,
        submitNodeCollector: class_11659,
        cameraRenderState: class_12075,
        ci: CallbackInfo
    ) {
        // A null tag means there is nothing to rewrite, so the hook returns and the state is left
        // as it was.
        val nameTag = state.field_53337 ?: return
        
        val rawName = nameTag.string.trim()
        // Blank or whitespace-only tags are skipped before any lookup.
        if (rawName.isEmpty()) return

        val cleanName = NametagTierManager.cleanPlayerName(rawName)
        val tierInfo = TierService.getTierInfo(cleanName)
        
        if (tierInfo != null) {
            // The replacement is built from the cleaned name alone, so any other styling on the
            // original tag is dropped.
            val baseComponent = class_2561.method_43470(cleanName)
            val expectedFormatted = NametagTierManager.formatTierName(cleanName, baseComponent)
            val expectedString = expectedFormatted.string.trim()
            
            // Only replace the tag when it does not already carry the tier formatting
            if (rawName != expectedString) {
                state.field_53337 = expectedFormatted
            }
        }
    }
}
