// Stand-in for authlib's GameProfile (authlib is not served here): a player's uuid and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
