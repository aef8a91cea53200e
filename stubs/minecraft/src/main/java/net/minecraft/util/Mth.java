// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static boolean equal(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
    public static int floor(double value) { return (int) Math.floor(value); }
    public static int ceil(double value) { return (int) Math.ceil(value); }
}
