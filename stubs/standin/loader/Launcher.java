// Stand-in for Fabric Loader (not served here): reads fabric.mod.json, applies the mod's mixins with the real Mixin
// and MixinExtras, runs the `main` and then the `client` entrypoints, and starts the stand-in game client with the
// arguments given (--username NAME --players NAME,NAME --gameDir DIR).
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        List<String> arguments = List.of(args);
        int gameDirAt = arguments.indexOf("--gameDir");
        Path gameDir = Path.of(gameDirAt < 0 ? "." : arguments.get(gameDirAt + 1)).toAbsolutePath();
        GameClassLoader loader = StandinMixinService.GAME_LOADER;
        JsonObject mod;
        try (InputStreamReader reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }

        MixinBootstrap.init();
        // Each mixins entry must be a plain string naming a config; Fabric Loader also accepts an
        // object with a config and an environment, on which getAsString throws here.
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        loader.transformer = ((StandinMixinService) MixinService.getService()).createTransformer();
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        Field gameDirField = loader.loadClass("net.fabricmc.loader.api.FabricLoader").getDeclaredField("gameDir");
        gameDirField.setAccessible(true);
        gameDirField.set(null, gameDir);
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        runEntrypoints(loader, entrypoints, "main", "net.fabricmc.api.ModInitializer", "onInitialize");
        runEntrypoints(loader, entrypoints, "client", "net.fabricmc.api.ClientModInitializer", "onInitializeClient");
        loader.loadClass("net.minecraft.class_310").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private static void runEntrypoints(ClassLoader loader, JsonObject entrypoints, String kind, String type, String method)
            throws Exception {
        if (!entrypoints.has(kind)) return;
        Method initialize = loader.loadClass(type).getMethod(method);
        for (JsonElement entrypoint : entrypoints.getAsJsonArray(kind)) {
            // Each entrypoint must be a plain class name with a no-argument constructor; Fabric
            // Loader also accepts method and field references and objects naming a language
            // adapter.
            initialize.invoke(loader.loadClass(entrypoint.getAsString()).getDeclaredConstructor().newInstance());
        }
    }
}
