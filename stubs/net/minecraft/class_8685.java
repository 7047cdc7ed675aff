// Stand-in for Minecraft's SkinTextures (class_8685; Minecraft is not served here): a placeholder, no skin art ships.
package net.minecraft;

public record class_8685() {
}
