// Stand-in for Distant Horizons' full-screen TAA vertex shader: one triangle over the screen.
#version 330 core

out vec2 texCoord;

void main() {
    texCoord = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);
    gl_Position = vec4(texCoord * 2.0 - 1.0, 0.0, 1.0);
}
