// Stand-in for Iris's ShaderCompileException: a stage or program that failed, with GL's log.
package net.irisshaders.iris.gl.shader;

public class ShaderCompileException extends RuntimeException {
    public ShaderCompileException(String name, String log) { super(name + ": " + log); }
}
