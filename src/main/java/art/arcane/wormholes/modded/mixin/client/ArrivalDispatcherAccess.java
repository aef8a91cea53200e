/*
 * Exposes a setter for SectionRenderDispatcher's level field, so the dispatcher can be pointed at
 * another client level.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SectionRenderDispatcher.class)
public interface ArrivalDispatcherAccess {
    @Accessor("level")
    void wormholes$arrivalLevel(ClientLevel level);
}
