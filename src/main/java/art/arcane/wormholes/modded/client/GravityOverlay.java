package art.arcane.wormholes.modded.client;

import art.arcane.wormholes.modded.gravity.MinecraftGravity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** The in-wall overlay's probe points for a player in a rotated gravity frame. */
public final class GravityOverlay {
    private GravityOverlay() {
    }

    /**
     * Vanilla places the probe at an offset from the eye (x, eye Y, z) along upright axes. The
     * same offset is carried into the player's frame and added to the rotated eye.
     */
    public static Vec3 sample(Player player, Vec3 probe) {
        Vec3 offset = probe.subtract(new Vec3(player.getX(), player.getEyeY(), player.getZ()));
        return player.getEyePosition().add(MinecraftGravity.world(MinecraftGravity.frame(player), offset));
    }
}
