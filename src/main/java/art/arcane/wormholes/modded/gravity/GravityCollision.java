/*
 * Resolves an entity's movement against block boxes in its gravity frame. Blocks and the entity
 * box are turned into local axes, the movement is clipped one axis at a time, and the result is
 * turned back into world axes.
 */
package art.arcane.wormholes.modded.gravity;

import art.arcane.optics.crossing.GravityFrame;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

/** Block collision for an entity whose gravity frame is rotated. */
public final class GravityCollision {

    private GravityCollision() {
    }

    /** The allowed world movement: clipped in local axes about the world origin, Y first, then X, then Z. */
    public static Vec3 collide(Entity entity, GravityFrame frame, Vec3 movement) {
        AABB world = entity.getBoundingBox();
        // Blocks are gathered over the world box stretched by the whole movement, so every block
        // it could reach is checked.
        List<AABB> blocks = entity.level().getBlockCollisions(entity, world.expandTowards(movement)).stream()
                .map(block -> MinecraftGravity.transformBox(frame, block, Vec3.ZERO, true))
                .toList();
        AABB box = MinecraftGravity.transformBox(frame, world, Vec3.ZERO, true);
        Vec3 local = MinecraftGravity.local(frame, movement);
        double y = Shapes.collide(Direction.Axis.Y, box, blocks, local.y);
        // Example: a local y of -0.5 over a floor 0.2 below gives y -0.2, and X and Z are then
        // tested from the lowered box.
        box = box.move(0.0D, y, 0.0D);
        double x = Shapes.collide(Direction.Axis.X, box, blocks, local.x);
        box = box.move(x, 0.0D, 0.0D);
        return MinecraftGravity.world(frame, new Vec3(x, y, Shapes.collide(Direction.Axis.Z, box, blocks, local.z)));
    }
}
