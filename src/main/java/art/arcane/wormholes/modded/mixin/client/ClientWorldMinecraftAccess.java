/*
 * Mixin accessor that adds a setter for Minecraft's levelRenderer field, with @Mutable letting the
 * renderer be replaced even if the field is declared final.
 */
package art.arcane.wormholes.modded.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface ClientWorldMinecraftAccess {
    @Accessor("levelRenderer")
    @Mutable
    void wormholes$levelRenderer(LevelRenderer renderer);
}
