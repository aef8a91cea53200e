// Stand-in for Minecraft's BlockEntityRenderDispatcher: the level renderer only passes it along.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
