// Stand-in for authlib's ProfileResult (authlib is not served here): the answer of a profile fetch.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;

public record ProfileResult(GameProfile profile) {
}
