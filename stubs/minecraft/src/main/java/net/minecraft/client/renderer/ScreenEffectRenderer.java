// Stand-in for Minecraft's ScreenEffectRenderer: the in-wall overlay's block probe.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class ScreenEffectRenderer {
    public static BlockState getViewBlockingState(Player player) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int corner = 0; corner < 8; corner++) {
            double x = player.getX() + ((corner & 1) - 0.5F) * player.getBbWidth() * 0.8F;
            double y = player.getEyeY() + ((corner >> 1 & 1) - 0.5F) * 0.1F;
            double z = player.getZ() + ((corner >> 2 & 1) - 0.5F) * player.getBbWidth() * 0.8F;
            pos.set(x, y, z);
            BlockState state = player.level().getBlockState(pos);
            // Tests collision here; Minecraft tests whether the state is visible and
            // view-blocking.
            if (state.getBlock().hasCollision()) return state;
        }
        return null;
    }
}
