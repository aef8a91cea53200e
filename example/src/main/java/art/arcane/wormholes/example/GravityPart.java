/*
 * Places a 3x3 wall of stone at x = -6 and loads a player whose saved tag holds gravity frame 9.
 * It then steps gravity and movement for up to 20 ticks until the player lands, printing each
 * position. Finally it hands the server listener a move packet and prints the player's jumps
 * field.
 */
package art.arcane.wormholes.example;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.MapValueStore;

/** Loaded with frame 9 (up = +X), a player falls onto stone (face x = -5). */
public final class GravityPart {
    private GravityPart() {
    }

    public static void show() {
        Level level = new Level(-16, 32);
        for (int i = 0; i < 9; i++) {
            // i runs 0 to 8, and both y = i / 3 - 1 and z = i % 3 - 1 cover -1 to 1, so i = 5 sits
            // at (-6, 0, 1).
            level.setBlock(new BlockPos(-6, i / 3 - 1, i % 3 - 1), Blocks.STONE.defaultBlockState(), 3);
        }
        MapValueStore tag = new MapValueStore();
        tag.putInt("wormholesGravity", 9);
        ServerPlayer p = new ServerPlayer(level);
        p.load(tag);
        // The 20-tick bound ends the loop even if the player never lands.
        for (int t = 0; t < 20 && !p.onGround(); t++) {
            p.applyGravity();
            p.move(MoverType.SELF, p.getDeltaMovement());
            System.out.println("gravity: at " + p.position());
        }
        System.out.println("gravity: landed " + p.onGround() + ", health " + p.getHealth());
        // x = -4.5 is 0.5 past the stone's face at x = -5 along the frame's up axis.
        new ServerGamePacketListenerImpl(p).handleMovePlayer(new ServerboundMovePlayerPacket(-4.5, 0, 0, false));
        System.out.println("gravity: server jumps for +0.5 X: " + p.jumps);
    }
}
