// Stand-in for Minecraft's ViewArea: a ring grid of render sections around the camera section.
package net.minecraft.client.renderer;

import java.util.Arrays;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class ViewArea {
    protected ClientLevel level;
    private final int viewDistance;
    private final int size;
    private final int height;
    public final SectionRenderDispatcher.RenderSection[] sections;

    public ViewArea(SectionRenderDispatcher dispatcher, ClientLevel level, int viewDistance) {
        this.level = level;
        this.viewDistance = viewDistance;
        size = viewDistance * 2 + 1;
        height = level.getSectionsCount();
        sections = new SectionRenderDispatcher.RenderSection[size * size * height];
        Arrays.setAll(sections, index -> dispatcher.new RenderSection(Long.MIN_VALUE));
        repositionCamera(new SectionPos(0, 0, 0));
    }

    public void repositionCamera(SectionPos camera) {
        for (int x = 0; x < size; x++) {
            int sectionX = camera.x() - viewDistance + Math.floorMod(x - camera.x() + viewDistance, size);
            for (int z = 0; z < size; z++) {
                int sectionZ = camera.z() - viewDistance + Math.floorMod(z - camera.z() + viewDistance, size);
                for (int y = 0; y < height; y++) {
                    sections[index(x, y, z)].setSectionNode(SectionPos.asLong(sectionX, level.getMinSectionY() + y, sectionZ));
                }
            }
        }
    }

    protected SectionRenderDispatcher.RenderSection getRenderSectionAt(BlockPos pos) {
        int y = (pos.getY() >> 4) - level.getMinSectionY();
        return y < 0 || y >= height ? null
                : sections[index(Math.floorMod(pos.getX() >> 4, size), y, Math.floorMod(pos.getZ() >> 4, size))];
    }

    /**
     * There is no main-thread rebuild flag here, whereas Minecraft's setDirty also takes a boolean
     * and passes it on to the section.
     */
    public void setDirty(int x, int y, int z) {
        SectionRenderDispatcher.RenderSection section = getRenderSectionAt(new SectionPos(x, y, z).origin());
        if (section != null) section.setDirty();
    }

    private int index(int x, int y, int z) { return (z * height + y) * size + x; }
}
