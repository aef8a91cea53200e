/*
 * Holds the single current camera-relative clip plane for DH LOD shaders in a static field. open()
 * saves the previous plane in a Scope and installs the new one. close() puts the saved plane back,
 * so scopes must close in reverse order of opening. Outside any scope, plane() is null.
 */
package art.arcane.wormholes.modded.client.render.dh;

import art.arcane.optics.math.Vec3d;

import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;

import org.joml.Matrix4f;
import org.joml.Vector4dc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

/** The portal plane DH's LOD shaders clip against. Scopes nest: each holds the plane around it. */
public final class DhClipPrograms {
    private static Vector4fc plane;

    private DhClipPrograms() {
    }

    /** Moves the world plane camera-relative: the constant gains the normal's dot product with the camera. */
    public static Scope open(Vector4dc worldPlane, Vec3d camera) {
        Scope scope = new Scope(plane);
        // World plane (0, 1, 0, -10) with camera (0, 4, 0) becomes (0, 1, 0, -6). A
        // camera-relative y of 6 is world y 10, and 6 - 6 = 0. The sum is taken in double before
        // narrowing to float.
        plane = new Vector4f((float) worldPlane.x(), (float) worldPlane.y(), (float) worldPlane.z(),
                (float) (worldPlane.w() + worldPlane.x() * camera.x() + worldPlane.y() * camera.y()
                        + worldPlane.z() * camera.z()));
        return scope;
    }

    /** The current camera-relative plane, or null when no portal pass clips. */
    public static Vector4fc plane() {
        return plane;
    }

    /** DH's projection takes camera-relative positions through its model view: both are inverted together. */
    public static Matrix4f inverseProjection(DhApiRenderParam render, Matrix4f target) {
        // Writes projection times model view into target, inverts it in place and returns target
        // itself.
        return target.set(render.dhProjectionMatrix).mul(render.dhModelViewMatrix).invert();
    }

    public static final class Scope {
        private final Vector4fc outer;

        private Scope(Vector4fc outer) {
            this.outer = outer;
        }

        public void close() {
            // Restores the plane that was current at open, which is null for the outermost scope.
            plane = outer;
        }
    }
}
