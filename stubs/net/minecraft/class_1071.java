// Stand-in for Minecraft's PlayerSkinProvider (class_1071; Minecraft is not served here): supplies placeholder skins.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.function.Supplier;

public class class_1071 {
    public Supplier<class_8685> method_73544(GameProfile profile, boolean requireSecure) {
        return class_8685::new;
    }
}
