// Stand-in for Minecraft's ARGB.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static float alphaFloat(int color) { return (color >>> 24) / 255.0F; }
    public static float redFloat(int color) { return (color >> 16 & 0xFF) / 255.0F; }
    public static float greenFloat(int color) { return (color >> 8 & 0xFF) / 255.0F; }
    public static float blueFloat(int color) { return (color & 0xFF) / 255.0F; }

    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return Mth.floor(alpha * 255.0F) << 24 | Mth.floor(red * 255.0F) << 16 | Mth.floor(green * 255.0F) << 8
                | Mth.floor(blue * 255.0F);
    }
}
