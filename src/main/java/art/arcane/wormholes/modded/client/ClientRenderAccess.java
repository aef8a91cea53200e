/*
 * Gives static access to the game's main render target, read from the Minecraft instance passed
 * in.
 */
package art.arcane.wormholes.modded.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;

public final class ClientRenderAccess {
    private ClientRenderAccess() {
    }

    public static RenderTarget mainTarget(Minecraft minecraft) {
        return minecraft.getMainRenderTarget();
    }
}
