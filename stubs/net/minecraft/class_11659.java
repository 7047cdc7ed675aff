// Stand-in for Minecraft's render command queue (class_11659; Minecraft is not served here): it collects the name tags
// submitted in a frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11659 {
    public final List<class_2561> nameTags = new ArrayList<>();
}
