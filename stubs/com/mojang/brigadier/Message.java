// Stand-in for Brigadier's Message (Brigadier is not served here): a text that a command shows.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
