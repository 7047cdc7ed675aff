// Stand-in for Fabric Loader's FabricLoader (Fabric Loader is not served here): the game's folders. The stand-in loader
// of standin.loader sets the game folder from --gameDir; elsewhere it is the working folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
