/*
 * Probes once, at class load, for Sodium, Iris and Distant Horizons by trying to load one known
 * class from each. From those flags it derives which renderer owns terrain and shading.
 * installed() answers by mod id, while owns() and current() answer by role. The GL capability
 * record is read on first use and then cached.
 */
package art.arcane.wormholes.modded.client.render;

import art.arcane.optics.render.RenderRole;
import art.arcane.optics.render.RendererComposition;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;

/** Installed renderer mods (one of its classes loads) and which renderer owns each role. */
public final class WormholesRenderers {
    private static final String VANILLA = "vanilla";
    /**
     * Each flag is fixed when this class initialises; a mod class that only becomes loadable later
     * is not seen.
     */
    private static final boolean SODIUM = present("net.caffeinemc.mods.sodium.client.render.SodiumWorldRenderer");
    private static final boolean IRIS = present("net.irisshaders.iris.Iris");
    private static final boolean DISTANT_HORIZONS = present("com.seibel.distanthorizons.core.api.internal.ClientApi");
    private static Device device;

    private WormholesRenderers() {
    }

    public static boolean installed(String id) {
        return switch (id) {
            case "sodium" -> SODIUM;
            case "iris" -> IRIS;
            // The combined id is true only when both Iris and DH are present.
            case "iris_distant_horizons" -> IRIS && DISTANT_HORIZONS;
            // Unknown ids, including "vanilla", report false.
            default -> false;
        };
    }

    public static boolean owns(RenderRole role, String id) {
        // owner never returns null, so owns(role, "vanilla") is true exactly when no mod takes
        // that role.
        return owner(role).equals(id);
    }

    public static RendererComposition current() {
        return new RendererComposition(owner(RenderRole.TERRAIN), owner(RenderRole.SHADING));
    }

    /** Read from the current GL context on the first call, which must be on the render thread. */
    public static Device device() {
        if (device == null) {
            // A GL_MAX_CLIP_DISTANCES of 0 makes shaderClipPlanes false; any positive count, for
            // example 8, makes it true.
            device = new Device(GL11C.glGetInteger(GL30C.GL_MAX_CLIP_DISTANCES) > 0);
        }
        return device;
    }

    private static String owner(RenderRole role) {
        return switch (role) {
            case TERRAIN -> SODIUM ? "sodium" : VANILLA;
            case SHADING -> IRIS ? "iris" : VANILLA;
        };
    }

    private static boolean present(String type) {
        try {
            // Passing false checks that the class exists without running its static code.
            Class.forName(type, false, WormholesRenderers.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException absent) {
            return false;
        }
    }

    public record Device(boolean shaderClipPlanes) {
    }
}
