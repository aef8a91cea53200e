// Stand-in host, in place of the mod loader: defines game, stand-in and mod classes with the mixins woven in.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class WeavingLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"org.spongepowered.", "com.llamalad7.", "org.objectweb.asm.", "org.lwjgl.", "org.junit.",
            "org.opentest4j.", "org.apiguardian.", "org.slf4j.", "com.google.", "org.joml.", "standin.host."};
    private static final String SYNTHETIC = "org.spongepowered.asm.synthetic.";

    WeavingLoader(ClassLoader parent) { super("weaving", parent); }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null && !parentFirst(name)) type = weave(name);
            return type == null ? super.loadClass(name, resolve) : type;
        }
    }

    private static boolean parentFirst(String name) {
        return !name.startsWith(SYNTHETIC) && Arrays.stream(PARENT_FIRST).anyMatch(name::startsWith);
    }

    private Class<?> weave(String name) {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url != null && url.getProtocol().equals("jrt")) return null;
        byte[] bytes = url == null ? null : read(url);
        bytes = ((IMixinTransformer) MixinEnvironment.getCurrentEnvironment().getActiveTransformer()).transformClassBytes(name, name, bytes);
        return bytes == null ? null : defineClass(name, bytes, 0, bytes.length);
    }

    static byte[] read(URL url) {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
