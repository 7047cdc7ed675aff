// Stand-in for Minecraft's Entity (class_1297; Minecraft is not served here).
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;

    protected class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    /** The name shown in chat, the player list and the name tag. */
    public abstract class_2561 method_5476();
}
