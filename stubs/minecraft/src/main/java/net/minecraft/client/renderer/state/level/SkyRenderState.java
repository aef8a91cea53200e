// Stand-in for Minecraft's SkyRenderState: the extracted sky values the mod reads and writes.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.level.dimension.DimensionType;

public class SkyRenderState {
    public DimensionType.Skybox skybox = DimensionType.Skybox.NONE;
    public boolean shouldRenderDarkDisc;
}
