/*
 * Mixin accessor that adds a setter for LevelRenderer's level field, so client code can point the
 * renderer at another ClientLevel.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelRenderer.class)
public interface ArrivalExtractorAccess {
    @Accessor("level")
    void wormholes$arrivalLevel(ClientLevel level);
}
