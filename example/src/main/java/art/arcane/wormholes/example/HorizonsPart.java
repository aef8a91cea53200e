/*
 * Renders one Distant Horizons frame for the main view and one inside a DhPortalRendering scope.
 * The portal is given plane (0, 1, 0, -10) and camera (0, 4, 0). After each render it reads back
 * the last two recorded passes. From the one before last it takes the int at byte 16 of the
 * wormholes_DhClipBlock uniform. From the last it takes the GL id of the colour texture.
 */
package art.arcane.wormholes.example;

import static com.seibel.distanthorizons.core.api.internal.ClientApi.*;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.render.dh.DhPortalRendering;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;
import com.mojang.blaze3d.opengl.GlTexture;
import com.mojang.blaze3d.systems.RenderSystem;
import com.seibel.distanthorizons.common.wrappers.world.ClientLevelWrapper;
import net.minecraft.client.multiplayer.ClientLevel;
import org.joml.*;

/** One DH frame: the main view, then a portal view clipped at y = 10. */
final class HorizonsPart {
    static void show() {
        var lr = new net.minecraft.client.Minecraft(64, 64).levelRenderer;
        // DhMainRenderContext.prepareLods builds no main path while this wrapper is null.
        RENDER_STATE.clientLevelWrapper = ClientLevelWrapper.getWrapper(new ClientLevel(lr, 0, 16, 1));
        render("main");
        // (0, 1, 0, -10) is the world plane y = 10, since 0x + 1y + 0z - 10 = 0.
        try (var s = DhPortalRendering.open(new PortalView(new java.util.UUID(0, 1)), new ClientLevel(lr, 0, 16, 1),
                new Matrix4f(), new Matrix4f(), 0, new Vector4d(0, 1, 0, -10), new Vec3d(0, 4, 0))) {
            render("portal");
        }
    }

    static void render(String v) {
        var passes = RenderSystem.getDevice().createCommandEncoder().passes;
        INSTANCE.renderLods();
        // Byte 16 is the clip-enabled int, placed after the 16-byte vec4 plane in the std140 block
        // that DhBlazeClipTransformation declares.
        System.out.println("DH " + v + " view: clip " + passes.get(passes.size() - 2).uniforms.get("wormholes_DhClipBlock").buffer().data()
                .getInt(16) + ", TAA history " + ((GlTexture) passes.get(passes.size() - 1).color.texture()).glId());
    }
}
