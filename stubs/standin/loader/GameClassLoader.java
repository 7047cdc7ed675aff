// Stand-in loader (Fabric Loader is not served here): defines each class of the stand-in game, the other stand-ins and
// the mod once, after handing its bytes to the Mixin transformer. Libraries (Mixin, Kotlin, Gson, SLF4J) and the
// loader itself come from the parent.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    /** Where the project's own classes lie: the game's classes are those found there. */
    private final String home = GameClassLoader.class.getProtectionDomain().getCodeSource().getLocation().toString();
    IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        URL url = getResource(name.replace('.', '/') + ".class");
        if (transformer == null || url == null || !url.toString().startsWith(home) || name.startsWith("standin.loader.")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream stream = url.openStream()) {
                byte[] bytes = transformer.transformClassBytes(name, name, stream.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
