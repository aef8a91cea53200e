// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's plain judgement of a player's move.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    public boolean clientIsFloating;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        double startX = player.getX();
        double startY = player.getY();
        double startZ = player.getZ();
        double xDist = packet.x() - startX;
        double yDist = packet.y() - startY;
        double zDist = packet.z() - startZ;
        boolean movedUpwards = yDist > 0.0D;
        if (player.onGround() && !packet.onGround() && movedUpwards) {
            player.jumpFromGround();
        }
        player.move(MoverType.PLAYER, new Vec3(xDist, yDist, zDist));
        double oyDist = yDist;
        // Lacks the game's exemptions for flight, levitation and gliding.
        clientIsFloating = oyDist >= -0.03125D && noBlocksAround(player);
        player.doCheckFallDamage(player.getX() - startX, player.getY() - startY, player.getZ() - startZ, packet.onGround());
    }

    private boolean noBlocksAround(Entity entity) {
        // Looks for collision boxes; the game instead asks whether every block there is air.
        return entity.level().getBlockCollisions(entity,
                entity.getBoundingBox().inflate(0.0625D).expandTowards(0.0D, -0.55D, 0.0D)).isEmpty();
    }
}
