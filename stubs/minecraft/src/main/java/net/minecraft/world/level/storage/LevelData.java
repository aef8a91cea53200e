// Stand-in for Minecraft's level data.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.Level;

public class LevelData {
    /**
     * Fixed 63; the game gives the world bottom for flat worlds.
     */
    public double getHorizonHeight(Level level) { return 63.0D; }
}
