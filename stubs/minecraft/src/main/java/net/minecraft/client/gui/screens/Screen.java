// Stand-in for Minecraft's Screen: nothing but its identity.
package net.minecraft.client.gui.screens;

public class Screen {
}
