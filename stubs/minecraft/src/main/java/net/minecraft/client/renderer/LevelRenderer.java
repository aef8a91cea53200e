// Stand-in for Minecraft's LevelRenderer: the level's view area and section dispatcher, and the change notifications.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.chunk.RenderRegionCache;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    private final Minecraft minecraft;
    private ClientLevel level;
    private SectionRenderDispatcher sectionRenderDispatcher;
    private ViewArea viewArea;

    /**
     * Keeps only the client and ignores the dispatchers, buffers, state and feature dispatcher,
     * which Minecraft's renderer holds.
     */
    public LevelRenderer(Minecraft minecraft, EntityRenderDispatcher entities, BlockEntityRenderDispatcher blockEntities,
                         RenderBuffers buffers, GameRenderState state, FeatureRenderDispatcher features) {
        this.minecraft = minecraft;
    }

    public void setLevel(ClientLevel level) { this.level = level; allChanged(); }

    public void allChanged() {
        if (level == null) return;
        if (sectionRenderDispatcher == null) sectionRenderDispatcher = new SectionRenderDispatcher(level);
        else sectionRenderDispatcher.setLevel(level);
        viewArea = new ViewArea(sectionRenderDispatcher, level, minecraft.renderDistance);
    }

    private void compileSections(Camera camera) {
        sectionRenderDispatcher.setCameraPosition(camera.position());
        viewArea.repositionCamera(SectionPos.of(camera.position()));
        RenderRegionCache cache = new RenderRegionCache();
        for (SectionRenderDispatcher.RenderSection section : viewArea.sections) {
            if (section.isDirty()) {
                // Here this only queues the section, and the mesh is made in
                // uploadGlobalGeomBuffersToGPU below, so that call must follow; Minecraft rebuilds
                // sections on worker threads.
                section.rebuildSectionAsync(cache);
                section.setNotDirty();
            }
        }
        sectionRenderDispatcher.uploadGlobalGeomBuffersToGPU();
    }

    public void blockChanged(BlockGetter level, BlockPos pos, BlockState old, BlockState current, int flags) { setBlockDirty(pos, old, current); }
    public void setBlockDirty(BlockPos pos, BlockState old, BlockState current) { setBlocksDirty(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ()); }
    public void setBlocksDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        setSectionRangeDirty(minX - 1 >> 4, minY - 1 >> 4, minZ - 1 >> 4, maxX + 1 >> 4, maxY + 1 >> 4, maxZ + 1 >> 4);
    }

    public void setSectionRangeDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) setSectionDirty(x, y, z);
            }
        }
    }

    public void setSectionDirty(int x, int y, int z) { if (viewArea != null) viewArea.setDirty(x, y, z); }
}
