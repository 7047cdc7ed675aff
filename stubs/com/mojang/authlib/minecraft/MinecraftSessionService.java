// Stand-in for authlib's MinecraftSessionService (authlib is not served here): looks up full player profiles.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.yggdrasil.ProfileResult;
import java.util.UUID;

public interface MinecraftSessionService {
    ProfileResult fetchProfile(UUID profileId, boolean requireSecure);
}
