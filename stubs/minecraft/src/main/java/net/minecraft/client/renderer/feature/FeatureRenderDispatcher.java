// Stand-in for Minecraft's FeatureRenderDispatcher: the level renderer only passes it along.
package net.minecraft.client.renderer.feature;

public class FeatureRenderDispatcher {
}
