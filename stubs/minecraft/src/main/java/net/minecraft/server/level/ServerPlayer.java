// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public int jumps;

    public ServerPlayer(Level level) { super(level); }
    /**
     * Only counts calls here; the game's jump also sets upward velocity.
     */
    public void jumpFromGround() { jumps++; }
}
