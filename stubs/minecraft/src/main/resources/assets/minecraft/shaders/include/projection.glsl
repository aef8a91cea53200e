// Stand-in for Minecraft's projection shader include: the projection uniform block.
layout(std140) uniform Projection {
    mat4 ProjMat;
};
