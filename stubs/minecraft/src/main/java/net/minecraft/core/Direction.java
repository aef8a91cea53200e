// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    /**
     * No constants here, unlike the game's six directions.
     */
    ;

    public enum Axis {
        X, Y, Z;

        public double choose(double x, double y, double z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }
    }
}
