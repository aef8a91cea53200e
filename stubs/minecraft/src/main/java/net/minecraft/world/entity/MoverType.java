// Stand-in for Minecraft's MoverType: only the members the mod and the other stand-ins call.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER
}
