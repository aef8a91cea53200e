// Stand-in for Iris's FullScreenQuadRenderer: draws the full-screen quad of a composite or final pass.
package net.irisshaders.iris.pathways;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;

public final class FullScreenQuadRenderer {
    public static final FullScreenQuadRenderer INSTANCE = new FullScreenQuadRenderer();
    private int vertexArray;

    private FullScreenQuadRenderer() {
    }

    public void render() {
        if (vertexArray == 0) vertexArray = GL30C.glGenVertexArrays();
        GL30C.glBindVertexArray(vertexArray);
        GL11C.glDrawArrays(GL11C.GL_TRIANGLE_STRIP, 0, 4);
        GL30C.glBindVertexArray(0);
    }
}
