/*
 * Accessor interface on Distant Horizons' Blaze TAA renderer. It exposes the renderer's two color
 * textures, its depth texture, the flag naming which color texture holds history, and the previous
 * projection matrix and camera position. Getters and @Mutable setters let callers read, swap or
 * save and restore this temporal state.
 */
package art.arcane.wormholes.modded.mixin.client;

import com.seibel.distanthorizons.common.render.blaze.wrappers.texture.BlazeTextureWrapper;
import com.seibel.distanthorizons.core.util.math.DhMat4f;
import com.seibel.distanthorizons.core.util.math.DhVec3d;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.common.render.blaze.postProcessing.BlazeDhTaaRenderer", remap = false)
public interface DhPortalBlazeTemporalAccess {
    /**
     * Read together with wormholes$historyA to tell which of the two color textures currently
     * holds history.
     */
    @Accessor("colorTextureA") BlazeTextureWrapper wormholes$colorA();
    @Mutable @Accessor("colorTextureA") void wormholes$colorA(BlazeTextureWrapper texture);
    @Accessor("colorTextureB") BlazeTextureWrapper wormholes$colorB();
    @Mutable @Accessor("colorTextureB") void wormholes$colorB(BlazeTextureWrapper texture);
    @Accessor("taaDepthTextureWrapper") BlazeTextureWrapper wormholes$depth();
    @Mutable @Accessor("taaDepthTextureWrapper") void wormholes$depth(BlazeTextureWrapper texture);
    @Accessor("textureAIsHistory") boolean wormholes$historyA();
    @Accessor("textureAIsHistory") void wormholes$historyA(boolean history);
    /**
     * The previous matrix and camera position are exposed together, so callers can save and
     * restore both as one piece of temporal state.
     */
    @Accessor("previousDhProjMvmMatrix") DhMat4f wormholes$previousMatrix();
    @Mutable @Accessor("previousDhProjMvmMatrix") void wormholes$previousMatrix(DhMat4f matrix);
    @Accessor("previousCameraPos") DhVec3d wormholes$previousCamera();
    @Mutable @Accessor("previousCameraPos") void wormholes$previousCamera(DhVec3d camera);
}
