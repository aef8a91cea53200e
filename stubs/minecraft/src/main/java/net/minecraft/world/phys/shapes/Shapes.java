// Stand-in for Minecraft's Shapes: a move along one axis clipped by collision boxes (full-cube blocks here).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final double EPSILON = 1.0E-7D;

    private Shapes() {
    }

    /**
     * Unlike Minecraft's collide, which returns zero once the offset's size drops below 1.0E-7,
     * this stub never snaps a tiny offset to zero.
     */
    public static double collide(Direction.Axis axis, AABB box, Iterable<AABB> blocks, double offset) {
        for (AABB block : blocks) {
            boolean overlaps = true;
            for (Direction.Axis other : Direction.Axis.values()) {
                overlaps &= other == axis || block.max(other) - EPSILON > box.min(other)
                        && block.min(other) + EPSILON < box.max(other);
            }
            if (overlaps && offset > 0.0D && block.min(axis) >= box.max(axis) - EPSILON) {
                offset = Math.min(offset, block.min(axis) - box.max(axis));
            } else if (overlaps && offset < 0.0D && block.max(axis) <= box.min(axis) + EPSILON) {
                offset = Math.max(offset, block.max(axis) - box.min(axis));
            }
        }
        return offset;
    }
}
