// Stand-in for Minecraft's PlayerEntity (class_1657; Minecraft is not served here): a player with its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;

    public class_1657(GameProfile profile) {
        super(profile.id());
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470(profile.name());
    }
}
