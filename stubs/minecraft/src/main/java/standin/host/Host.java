// Stand-in host, in place of the mod loader: applies the mod's mixins and runs the game side woven.
package standin.host;

import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.egl.EGL10;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.Configuration;
import org.lwjgl.system.JNI;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

import static org.lwjgl.egl.EGL15.*;

public final class Host {
    private static final int EGL_PLATFORM_SURFACELESS_MESA = 0x31DD;
    private static final List<String> CONFIGS = new ArrayList<>();
    private static ClassLoader loader;
    private static boolean gl;

    private Host() {
    }

    public static void main(String[] args) throws Throwable {
        Method main = Class.forName(args[0], true, start()).getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static ClassLoader start() {
        ClassLoader woven = loader();
        makeGlCurrent();
        Thread.currentThread().setContextClassLoader(woven);
        return woven;
    }

    public static synchronized ClassLoader loader() {
        if (loader == null) {
            loader = new WeavingLoader(Host.class.getClassLoader());
            try {
                boot();
            } catch (Exception e) {
                throw new IllegalStateException("The stand-in host did not boot", e);
            }
        }
        return loader;
    }

    private static void boot() throws Exception {
        MixinBootstrap.init();
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("mixins").forEach(entry -> CONFIGS.add(entry.getAsString()));
            }
        }
        CONFIGS.forEach(Mixins::addConfiguration);
        HostService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        phase.setAccessible(true);
        phase.invoke(null, MixinEnvironment.Phase.INIT);
        phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }

    public static List<String> configs() { return CONFIGS; }

    public static synchronized void makeGlCurrent() {
        if (gl) return;
        Configuration.OPENGL_EXPLICIT_INIT.set(true);
        long display = JNI.callPPP(EGL_PLATFORM_SURFACELESS_MESA, 0L, 0L, EGL.getCapabilities().eglGetPlatformDisplay);
        eglInitialize(display, new int[1], new int[1]);
        eglBindAPI(EGL_OPENGL_API);
        PointerBuffer config = BufferUtils.createPointerBuffer(1);
        eglChooseConfig(display, new int[] {EGL_SURFACE_TYPE, EGL_PBUFFER_BIT, EGL_RENDERABLE_TYPE, EGL_OPENGL_BIT, EGL_NONE}, config, new int[1]);
        long context = eglCreateContext(display, config.get(0), EGL_NO_CONTEXT, new int[] {EGL_CONTEXT_MAJOR_VERSION, 3,
                EGL_CONTEXT_MINOR_VERSION, 3, EGL_CONTEXT_OPENGL_PROFILE_MASK, EGL_CONTEXT_OPENGL_CORE_PROFILE_BIT, EGL_NONE});
        eglMakeCurrent(display, EGL_NO_SURFACE, EGL_NO_SURFACE, context);
        GL.create(EGL10::eglGetProcAddress);
        GL.createCapabilities();
        gl = true;
    }
}
