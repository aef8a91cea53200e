/*
 * Adjusts the in-wall screen overlay for gravity and portal straddling. While the player's gravity
 * frame differs from the world frame, the probe position the overlay lookup builds is remapped
 * through GravityOverlay.sample. Separately, getViewBlockingState returns null for the local
 * player whenever ClientStraddles says the wall overlay should be hidden.
 */
package art.arcane.wormholes.modded.mixin.client;

import art.arcane.optics.crossing.GravityFrame;
import art.arcane.wormholes.modded.client.ClientStraddles;
import art.arcane.wormholes.modded.client.GravityOverlay;
import art.arcane.wormholes.modded.gravity.MinecraftGravity;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(ScreenEffectRenderer.class)
public abstract class StraddleOverlayMixin {
    /**
     * The regex matches the three lookup methods, while require and allow demand exactly one
     * set(DDD) call site across them. The Player parameter receives the target method's player
     * argument.
     */
    @ModifyArgs(
        method = "/^get(?:ViewBlockingState|ViewBlockingStateAndPos|OverlayBlock)$/",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/core/BlockPos$MutableBlockPos;set(DDD)Lnet/minecraft/core/BlockPos$MutableBlockPos;"),
        require = 1,
        allow = 1
    )
    private static void wormholes$gravityOverlayProbe(Args arguments, Player player) {
        // In the world frame the vanilla probe coordinates are kept.
        if (MinecraftGravity.frame(player).equals(GravityFrame.WORLD)) {
            return;
        }
        Vec3 sampled = GravityOverlay.sample(
            player,
            new Vec3((Double) arguments.get(0), (Double) arguments.get(1), (Double) arguments.get(2))
        );
        // The three doubles are autoboxed back into the argument array in x, y, z order.
        arguments.set(0, sampled.x);
        arguments.set(1, sampled.y);
        arguments.set(2, sampled.z);
    }

    @ModifyReturnValue(method = "getViewBlockingState", at = @At("RETURN"))
    private static BlockState wormholes$straddleOverlay(BlockState state, Player player) {
        // Only the local client player is affected. A null state means no block overlay is drawn.
        return player == Minecraft.getInstance().player
            && ClientStraddles.hidesInWallOverlay(player)
            ? null
            : state;
    }
}
