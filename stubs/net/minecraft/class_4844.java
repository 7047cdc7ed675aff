// Stand-in for Minecraft's Uuids (class_4844; Minecraft is not served here).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class class_4844 {
    private class_4844() {
    }

    /** The uuid an offline-mode server gives the player of this name. */
    public static UUID method_43344(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
