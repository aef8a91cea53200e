// Stand-in for Distant Horizons' LOD vertex shader: camera-relative LOD vertices to clip space.
#version 330 core

layout(std140) uniform DhLodUniforms {
    mat4 uDhProjection;
    mat4 uDhModelView;
    vec3 uModelOffset;
};

in vec3 vPosition;
in vec4 color;

out vec4 vertexColor;

void main() {
    vertexColor = color;
    gl_Position = uDhProjection * uDhModelView * vec4(vPosition + uModelOffset, 1.0);
}
