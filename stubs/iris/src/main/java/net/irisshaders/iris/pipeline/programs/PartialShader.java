// Stand-in for Iris's PartialShader: a linked program with its stage handles.
package net.irisshaders.iris.pipeline.programs;

public record PartialShader(int program, int vertex, int geometry, int tessControl, int tessEval, int fragment) {
}
