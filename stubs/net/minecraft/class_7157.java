// Stand-in for Minecraft's CommandRegistryAccess (class_7157; Minecraft is not served here).
package net.minecraft;

public class class_7157 {
}
