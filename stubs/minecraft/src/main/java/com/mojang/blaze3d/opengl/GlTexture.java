// Stand-in for Blaze3D's GlTexture: owns a real GL texture name with storage of its size and format.
package com.mojang.blaze3d.opengl;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL30C;

public class GlTexture extends GpuTexture {
    protected final int id;

    /**
     * Here the constructor generates the GL texture and allocates its storage itself, whereas in
     * Minecraft GlDevice does this and passes the id in.
     */
    public GlTexture(TextureFormat format, int width, int height) {
        boolean depth = format == TextureFormat.DEPTH32;
        id = GL30C.glGenTextures();
        GL30C.glBindTexture(GL30C.GL_TEXTURE_2D, id);
        GL30C.glTexImage2D(GL30C.GL_TEXTURE_2D, 0, depth ? GL30C.GL_DEPTH_COMPONENT32F : GL30C.GL_RGBA8, width, height, 0,
                depth ? GL30C.GL_DEPTH_COMPONENT : GL30C.GL_RGBA, depth ? GL30C.GL_FLOAT : GL30C.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GL30C.glBindTexture(GL30C.GL_TEXTURE_2D, 0);
    }

    public int glId() { return id; }

    @Override
    public void close() { if (closed) return; closed = true; destroyImmediately(); }

    public void destroyImmediately() { GL30C.glDeleteTextures(id); }
}
