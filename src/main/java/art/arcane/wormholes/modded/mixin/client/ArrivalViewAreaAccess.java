/*
 * Exposes ViewArea's section lookup by block position and a setter for its level field.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ViewArea;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ViewArea.class)
public interface ArrivalViewAreaAccess {
    /** The render section in the slot this position maps onto; it may hold another section. */
    @Invoker("getRenderSectionAt")
    SectionRenderDispatcher.RenderSection wormholes$arrivalSection(BlockPos position);

    /**
     * Writes the field only; nothing else in the view area is touched.
     */
    @Accessor("level")
    void wormholes$arrivalLevel(ClientLevel level);
}
