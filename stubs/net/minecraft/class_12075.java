// Stand-in for Minecraft's camera render state (class_12075; Minecraft is not served here).
package net.minecraft;

public class class_12075 {
}
