/*
 * Gives the lighting holder one separate uniform buffer per CardinalLighting type for the LEVEL
 * entry, so updateLevel no longer rewrites the LEVEL region of the shared buffer. Both redirected
 * updateBuffer calls in updateLevel pick or lazily create the buffer for the given type and record
 * it as the current level slice. setupFor then binds that slice for LEVEL requests. Close marks
 * the holder closed, runs the original close, then releases every cached buffer, and any later
 * update throws.
 */
package art.arcane.wormholes.modded.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

import net.minecraft.world.level.CardinalLighting;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.lwjgl.system.MemoryStack;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Lighting.class)
public abstract class PortalLightingMixin {
    @Shadow
    @Final
    private GpuBuffer buffer;

    @Shadow
    @Final
    private long paddedSize;

    /**
     * Indexed by CardinalLighting.Type ordinal and filled on first use. A later update of the same
     * type reuses the slice with the vectors it was first built from.
     */
    @Unique
    private final GpuBufferSlice[] wormholes$levelSlices = new GpuBufferSlice[CardinalLighting.Type.values().length];

    /**
     * Slice picked by the latest updateLevel. It is null before the first update and after close,
     * and then setupFor(LEVEL) runs the original binding.
     */
    @Unique
    private GpuBufferSlice wormholes$levelSlice;

    @Unique
    private boolean wormholes$closed;

    @WrapMethod(method = "close")
    private void wormholes$closeLevelSlices(Operation<Void> original) {
        // Set before the original close, so an updateLevel arriving afterwards throws instead of
        // allocating a new buffer.
        wormholes$closed = true;
        wormholes$levelSlice = null;
        Throwable failure = null;
        // A failure here is held rather than thrown, so the cached buffers are still released. The
        // first failure is rethrown at the end, and later ones are attached to it as suppressed.
        try {
            original.call();
        } catch (RuntimeException | Error exception) {
            failure = exception;
        }

        for (int index = 0; index < wormholes$levelSlices.length; index++) {
            GpuBufferSlice slice = wormholes$levelSlices[index];
            if (slice == null) {
                continue;
            }
            // The slot is cleared before closing, so a buffer whose close throws is not closed a
            // second time by a repeated close.
            wormholes$levelSlices[index] = null;
            try {
                slice.buffer().close();
            } catch (RuntimeException | Error exception) {
                if (failure == null) {
                    failure = exception;
                } else if (failure != exception) {
                    failure.addSuppressed(exception);
                }
            }
        }

        // Only RuntimeException or Error can be held, so these two branches cover every captured
        // failure.
        if (failure instanceof RuntimeException exception) {
            throw exception;
        }
        if (failure instanceof Error error) {
            throw error;
        }
    }

    /**
     * Replaces both updateBuffer calls in updateLevel; require and allow make the mixin fail
     * unless exactly two sites match. The trailing type parameter receives updateLevel's own
     * argument.
     */
    @Redirect(
        method = "updateLevel",
        at = @At(
            value = "INVOKE",
            target = "Lcom/mojang/blaze3d/platform/Lighting;updateBuffer(Lcom/mojang/blaze3d/platform/Lighting$Entry;Lorg/joml/Vector3f;Lorg/joml/Vector3f;)V"
        ),
        require = 2,
        allow = 2
    )
    private void wormholes$selectLevelSlice(
        Lighting lighting,
        Lighting.Entry entry,
        Vector3f first,
        Vector3f second,
        CardinalLighting.Type type
    ) {
        if (wormholes$closed) {
            throw new IllegalStateException("Lighting is closed");
        }
        // Checked before the current slice changes: the result is true when the bound shader
        // lights are the shared LEVEL region or any cached slice, meaning level lighting is live
        // right now.
        boolean restore = wormholes$ownsLevelSlice(RenderSystem.getShaderLights());
        int index = type.ordinal();
        GpuBufferSlice slice = wormholes$levelSlices[index];
        if (slice == null) {
            slice = wormholes$createLevelSlice(type, first, second);
            wormholes$levelSlices[index] = slice;
        }
        wormholes$levelSlice = slice;
        // Otherwise the new slice is bound only at the next setupFor(LEVEL).
        if (restore) {
            RenderSystem.setShaderLights(slice);
        }
    }

    @Inject(method = "setupFor", at = @At("HEAD"), cancellable = true)
    private void wormholes$setupLevelSlice(Lighting.Entry entry, CallbackInfo callback) {
        // Other entries, and LEVEL before any update, fall through to the original binding.
        if (entry != Lighting.Entry.LEVEL || wormholes$levelSlice == null) {
            return;
        }
        RenderSystem.setShaderLights(wormholes$levelSlice);
        callback.cancel();
    }

    @Unique
    private GpuBufferSlice wormholes$createLevelSlice(
        CardinalLighting.Type type,
        Vector3fc first,
        Vector3fc second
    ) {
        GpuBuffer created = null;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Writes the two direction vectors in std140 layout into a UBO_SIZE block on the
            // thread stack. The try-with-resources pops that stack frame once the buffer has been
            // created from it.
            ByteBuffer data = Std140Builder.onStack(stack, Lighting.UBO_SIZE)
                .putVec3(first)
                .putVec3(second)
                .get();
            created = RenderSystem.getDevice().createBuffer(
                () -> "Wormholes LEVEL lighting " + type.getSerializedName(),
                GpuBuffer.USAGE_UNIFORM,
                data
            );
            // The slice spans the whole buffer from offset 0. If slicing throws, the new buffer is
            // closed before the failure is rethrown.
            return created.slice(0L, Lighting.UBO_SIZE);
        } catch (RuntimeException | Error failure) {
            if (created != null) {
                try {
                    created.close();
                } catch (RuntimeException | Error exception) {
                    if (failure != exception) {
                        failure.addSuppressed(exception);
                    }
                }
            }
            throw failure;
        }
    }

    @Unique
    private boolean wormholes$ownsLevelSlice(GpuBufferSlice selected) {
        // A slice of any other length cannot be a lighting entry.
        if (selected == null || selected.length() != Lighting.UBO_SIZE) {
            return false;
        }
        // The shared buffer holds entry i at paddedSize times i. For example, with paddedSize 256
        // and a LEVEL ordinal of 1, the LEVEL region would start at offset 256.
        if (selected.buffer() == buffer && selected.offset() == paddedSize * Lighting.Entry.LEVEL.ordinal()) {
            return true;
        }
        // Also matches a slice cached here earlier, so binding is kept after switching between
        // types.
        for (GpuBufferSlice slice : wormholes$levelSlices) {
            if (slice != null && selected.buffer() == slice.buffer() && selected.offset() == slice.offset()) {
                return true;
            }
        }
        return false;
    }
}
