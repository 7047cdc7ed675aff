// Stand-in for Minecraft's NativeImageBackedTexture (class_1043; Minecraft is not served here).
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    final class_1011 image;

    public class_1043(Supplier<String> nameSupplier, class_1011 image) {
        this.image = image;
    }
}
