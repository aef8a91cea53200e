/*
 * Converts vectors, eye positions, boxes and support blocks between an entity's local axes and
 * world axes through the orientation of its GravityFrame. local applies the inverse orientation
 * and world the forward one, while boxes are converted through their two corner points. Frames are
 * read from and written to the entity through GravityHolder, and set keeps the bounding box in
 * step with the frame.
 */
package art.arcane.wormholes.modded.gravity;

import art.arcane.optics.crossing.GravityFrame;
import art.arcane.optics.frame.AxisPermutation;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Gravity frames applied to Minecraft values. Local vectors are in the entity's upright axes and
 * world vectors in the level's; a frame's orientation carries local into world.
 */
public final class MinecraftGravity {
    /**
     * One shared frame per AxisPermutation index, with index 0 being GravityFrame.WORLD; fromIndex
     * hands these out and throws for an index outside 0 to COUNT - 1.
     */
    private static final GravityFrame[] FRAMES = IntStream.range(0, AxisPermutation.COUNT)
            .mapToObj(index -> index == 0 ? GravityFrame.WORLD : new GravityFrame(AxisPermutation.of(index)))
            .toArray(GravityFrame[]::new);

    private MinecraftGravity() {
    }

    public static GravityFrame frame(Entity entity) {
        return ((GravityHolder) entity).wormholesGravity();
    }

    /** Also rebuilds the entity's box around its feet when the frame changes. */
    public static void set(Entity entity, GravityFrame frame) {
        boolean changed = !frame(entity).equals(frame);
        ((GravityHolder) entity).wormholesGravity(frame);
        if (changed) {
            // Rebuilt only on a real change, so setting the same frame keeps the current box.
            entity.setBoundingBox(bounds(entity, entity.position()));
        }
    }

    /** The shared frame for an orientation index. */
    public static GravityFrame fromIndex(int index) {
        return FRAMES[index];
    }

    public static Vec3 local(GravityFrame frame, Vec3 world) {
        return rotate(frame, world, true);
    }

    public static Vec3 world(GravityFrame frame, Vec3 local) {
        return rotate(frame, local, false);
    }

    public static Vec3 eye(GravityFrame frame, Vec3 feet, double eyeHeight) {
        return feet.add(world(frame, new Vec3(0.0D, eyeHeight, 0.0D)));
    }

    /** The entity's upright box around the feet, with its height along local up. */
    public static AABB bounds(Entity entity, Vec3 feet) {
        double half = entity.getBbWidth() / 2.0D;
        // Example: width 0.6 and height 1.8 give the local box from -0.3, 0, -0.3 to 0.3, 1.8,
        // 0.3, which is turned into world axes and moved to the feet.
        return transformBox(frame(entity), new AABB(-half, 0.0D, -half, half, entity.getBbHeight(), half), feet, false);
    }

    /**
     * The block offset below the feet along local down. While a supporting block is known, its
     * coordinates across local up are kept, so an entity standing over an edge still finds it.
     */
    public static BlockPos support(Entity entity, float offset) {
        GravityFrame frame = frame(entity);
        Vec3 probe = entity.position().add(world(frame, new Vec3(0.0D, -offset, 0.0D)));
        BlockPos below = BlockPos.containing(probe.x, probe.y, probe.z);
        Vec3 up = world(frame, new Vec3(0.0D, 1.0D, 0.0D));
        // Only the coordinate along up comes from the probe. Example: with up along world X, below
        // (10, 64, 5) and supporting (9, 63, 6) give (10, 63, 6); with no supporting block, below
        // is used.
        return entity.mainSupportingBlockPos.map(pos -> new BlockPos(
                up.x != 0.0D ? below.getX() : pos.getX(),
                up.y != 0.0D ? below.getY() : pos.getY(),
                up.z != 0.0D ? below.getZ() : pos.getZ())).orElse(below);
    }

    /** toLocal: the world box relative to origin in local axes; otherwise the local box in world axes at origin. */
    public static AABB transformBox(GravityFrame frame, AABB box, Vec3 origin, boolean toLocal) {
        AABB from = toLocal ? box.move(-origin.x, -origin.y, -origin.z) : box;
        // The AABB constructor takes the per-axis minimum and maximum, so corners swapped by the
        // rotation still make a valid box.
        AABB turned = new AABB(rotate(frame, new Vec3(from.minX, from.minY, from.minZ), toLocal),
                rotate(frame, new Vec3(from.maxX, from.maxY, from.maxZ), toLocal));
        return toLocal ? turned : turned.move(origin);
    }

    private static Vec3 rotate(GravityFrame frame, Vec3 vector, boolean inverse) {
        double[] rotated = frame.orientation().apply(vector.x, vector.y, vector.z, inverse);
        return new Vec3(rotated[0], rotated[1], rotated[2]);
    }
}
