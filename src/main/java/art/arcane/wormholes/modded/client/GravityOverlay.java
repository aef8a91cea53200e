/*
 * Moves a point that vanilla computed for an upright player into that player's gravity frame. The
 * offset from the upright eye is rotated by MinecraftGravity and added to the player's actual eye
 * position.
 */
package art.arcane.wormholes.modded.client;

import art.arcane.wormholes.modded.gravity.MinecraftGravity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class GravityOverlay {
    private GravityOverlay() {
    }

    /** Vanilla's probe offset from the upright eye, carried into the player's frame and added to its eye. */
    public static Vec3 sample(Player player, Vec3 probe) {
        Vec3 offset = probe.subtract(new Vec3(player.getX(), player.getEyeY(), player.getZ()));
        return player.getEyePosition().add(MinecraftGravity.world(MinecraftGravity.frame(player), offset));
    }
}
