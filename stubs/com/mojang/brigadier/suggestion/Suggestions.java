// Stand-in for Brigadier's Suggestions (Brigadier is not served here): the completions offered for a typed command.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
