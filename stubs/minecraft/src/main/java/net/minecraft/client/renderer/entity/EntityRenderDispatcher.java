// Stand-in for Minecraft's EntityRenderDispatcher: the level renderer only passes it along.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
