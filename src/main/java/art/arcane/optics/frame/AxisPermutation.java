/*
 * Builds once, in a static initialiser, a table of the 24 proper axis rotations. It pairs each of
 * six axis orders with eight sign patterns and keeps the half whose determinant is +1. Entries are
 * found by table index through of(). apply() carries a vector forwards or backwards through one
 * entry.
 */
package art.arcane.optics.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed permutation of the axes with determinant +1, i.e. one of the 24 right-angle rotations.
 * Component i of a rotated vector is sign(i) times component source(i) of the original. The index
 * is the rotation's place in a fixed table and is what gets saved; 0 is the identity.
 */
public final class AxisPermutation {
    /**
     * The identity order comes first, so with negated = 0 it becomes index 0 with all signs +1.
     */
    private static final int[][] ORDERS = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
    private static final List<AxisPermutation> ALL = new ArrayList<>();

    static {
        for (int[] order : ORDERS) {
            // An order that keeps exactly one axis in place is a swap, which flips the determinant.
            int fixed = (order[0] == 0 ? 1 : 0) + (order[1] == 1 ? 1 : 0) + (order[2] == 2 ? 1 : 0);
            // Bit n of negated flips the sign of output axis n.
            for (int negated = 0; negated < 8; negated++) {
                int[] signs = {(negated & 1) == 0 ? 1 : -1, (negated & 2) == 0 ? 1 : -1, (negated & 4) == 0 ? 1 : -1};
                // For order {0, 2, 1} (one fixed axis, factor -1) with negated = 1, signs (-1, 1,
                // 1) give -1 * -1 = 1, so it is kept.
                if ((fixed == 1 ? -1 : 1) * signs[0] * signs[1] * signs[2] == 1) {
                    ALL.add(new AxisPermutation(ALL.size(), order, signs));
                }
            }
        }
    }

    /**
     * These must follow the static block, because static fields initialise in text order; COUNT is
     * 24.
     */
    public static final AxisPermutation IDENTITY = ALL.get(0);
    public static final int COUNT = ALL.size();

    private final int index;
    private final int[] sources;
    /**
     * sources is the ORDERS row itself, shared by every entry with that order, so it must never be
     * written.
     */
    private final int[] signs;

    private AxisPermutation(int index, int[] sources, int[] signs) {
        this.index = index;
        this.sources = sources;
        this.signs = signs;
    }

    /**
     * An index outside 0 to 23 throws IndexOutOfBoundsException from the list.
     */
    public static AxisPermutation of(int index) {
        return ALL.get(index);
    }

    public int index() {
        return index;
    }

    /** The vector (x, y, z) carried through this rotation, or through its inverse. */
    public double[] apply(double x, double y, double z, boolean inverse) {
        double[] input = {x, y, z};
        double[] output = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            if (inverse) {
                // The inverse scatters instead of gathers, and a sign of ±1 is its own inverse.
                // With sources (1, 2, 0) and all signs +1, forward maps (x, y, z) to (y, z, x),
                // and inverse maps (y, z, x) back to (x, y, z).
                output[sources[axis]] = signs[axis] * input[axis];
            } else {
                output[axis] = signs[axis] * input[sources[axis]];
            }
        }
        return output;
    }
}
