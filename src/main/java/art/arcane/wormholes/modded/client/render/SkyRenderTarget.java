/*
 * Getter and setter pair that redirects the sky renderer into a chosen render target and reads it
 * back.
 */
package art.arcane.wormholes.modded.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;

/** The target the sky renderer draws into; null means the main render target. */
public interface SkyRenderTarget {
    RenderTarget wormholes$renderTarget();

    void wormholes$renderTarget(RenderTarget target);
}
