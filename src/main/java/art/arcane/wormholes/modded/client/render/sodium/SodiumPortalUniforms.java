package art.arcane.wormholes.modded.client.render.sodium;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

/** Holds the portal clip uniform slice and whether it has been written. */
public interface SodiumPortalUniforms {
    GpuBufferSlice wormholes$data();

    void wormholes$data(GpuBufferSlice data);

    /**
     * Tracks whether the slice has been written, separately from holding it.
     */
    boolean wormholes$written();

    void wormholes$written(boolean written);
}
