// Stand-in for Minecraft's GameRenderer: holds the main camera and the feature render dispatcher.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;

public class GameRenderer {
    private final FeatureRenderDispatcher featureRenderDispatcher = new FeatureRenderDispatcher();
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() { return mainCamera; }
    public FeatureRenderDispatcher getFeatureRenderDispatcher() { return featureRenderDispatcher; }
}
