// Stand-in for Fabric API's FabricClientCommandSource (Fabric API is not served here): where a client command answers.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);

    void sendError(class_2561 message);
}
