// Stand-in for Minecraft's client: a singleton made by the host (or a test) on the game thread.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.GameRenderState;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public Screen screen;
    /**
     * A plain field here; Minecraft reads render distance from its options.
     */
    public int renderDistance = 8;
    public final GameRenderer gameRenderer = new GameRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget;
    public final LevelRenderer levelRenderer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(int width, int height) {
        instance = this;
        RenderSystem.initRenderThread();
        mainRenderTarget = new RenderTarget("Main", width, height, true);
        levelRenderer = new LevelRenderer(this, entityRenderDispatcher, blockEntityRenderDispatcher, renderBuffers,
                new GameRenderState(), gameRenderer.getFeatureRenderDispatcher());
    }

    public static Minecraft getInstance() { return instance; }
    public void setScreen(Screen screen) { this.screen = screen; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public void execute(Runnable task) { if (RenderSystem.isOnRenderThread()) task.run(); else tasks.add(task); }
    public void runAllTasks() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); }
}
