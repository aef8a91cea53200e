// Stand-in for Iris's GlShader: one compiled GL shader stage.
package net.irisshaders.iris.gl.shader;

import com.mojang.blaze3d.opengl.GlStateManager;

import org.lwjgl.opengl.GL20C;

public class GlShader {
    private final int handle;

    public GlShader(ShaderType type, String name, String source) { this.handle = createShader(type, name, source); }

    private static int createShader(ShaderType type, String name, String source) {
        return compiled(GlStateManager.glCreateShader(type.id), name, source);
    }

    public static int compiled(int handle, String name, String source) {
        GlStateManager.glShaderSource(handle, source);
        GlStateManager.glCompileShader(handle);
        if (GlStateManager.glGetShaderi(handle, GL20C.GL_COMPILE_STATUS) != GL20C.GL_TRUE) {
            throw new ShaderCompileException(name, GlStateManager.glGetShaderInfoLog(handle, 32768));
        }
        return handle;
    }

    public int getHandle() { return handle; }

    /**
     * There is no validity check here, so a second destroy deletes the handle again, whereas
     * Iris's GL resources throw once they are destroyed.
     */
    public void destroy() { destroyInternal(); }

    protected void destroyInternal() { GlStateManager.glDeleteShader(handle); }
}
