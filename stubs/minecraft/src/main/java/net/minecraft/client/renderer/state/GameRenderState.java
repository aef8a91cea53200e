// Stand-in for Minecraft's GameRenderState: the level renderer only passes it along.
package net.minecraft.client.renderer.state;

public class GameRenderState {
}
