/*
 * Deduplicates compiled GL shader stages by type and source text, and counts how many users hold
 * each handle. While a Scope is open on the thread, createdShader, createdProgram and shared
 * acquire hits are recorded in it. Closing the scope deletes the recorded programs; if no program
 * was marked linked, it also deletes the recorded shaders and gives back its shares of acquired
 * stages. Scopes chain through previous, so they must be closed in reverse order of opening. The
 * maps are static and unsynchronised.
 */
package art.arcane.wormholes.modded.client.render.iris;

import org.lwjgl.opengl.GL20C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

/** Shares one compiled stage per type and source, and tracks what a link allocates so a failed one leaves nothing. */
public final class IrisShaderStages {
    /**
     * Maps a source key to its compiled handle; forget drops the entry when the last user goes.
     */
    private static final Map<Key, Integer> HANDLES = new HashMap<>();
    /**
     * Maps a handle to its user count; a handle missing here counts as having no users.
     */
    private static final Map<Integer, Integer> USERS = new HashMap<>();
    private static final ThreadLocal<Scope> CURRENT = new ThreadLocal<>();

    private IrisShaderStages() {
    }

    /** Compiles only when this type and source has no shared stage yet. */
    public static int acquire(int type, String source, IntSupplier compile) {
        Key key = new Key(type, source);
        Integer shared = HANDLES.get(key);
        if (shared != null) {
            // Example: a second acquire of the same key moves the count from 1 to 2, and the
            // handle is recorded in the scope so a failed link gives this share back.
            USERS.merge(shared, 1, Integer::sum);
            Scope scope = CURRENT.get();
            if (scope != null) {
                scope.acquired.add(shared);
            }
            return shared;
        }
        // A fresh compile is not added to the scope's acquired list, and its count starts at 1.
        int handle = compile.getAsInt();
        HANDLES.put(key, handle);
        USERS.put(handle, 1);
        return handle;
    }

    /** Drops one user; true while others still use the stage. */
    public static boolean release(int handle) {
        Integer users = USERS.get(handle);
        // Example: a count of 2 becomes 1 and true is returned; at 1, or for an unknown handle,
        // the entry is forgotten and false tells the caller to delete the shader.
        if (users != null && users > 1) {
            USERS.put(handle, users - 1);
            return true;
        }
        forget(handle);
        return false;
    }

    public static int createdShader(int handle) {
        Scope scope = CURRENT.get();
        if (scope != null) {
            scope.shaders.add(handle);
        }
        return handle;
    }

    public static int createdProgram(int handle) {
        Scope scope = CURRENT.get();
        if (scope != null) {
            scope.programs.add(handle);
        }
        return handle;
    }

    /** Tracks the shaders and programs created on this thread until close; scopes nest. */
    public static Scope open() {
        // Keeping the previous scope lets close hand tracking back to the outer one.
        Scope scope = new Scope(CURRENT.get());
        CURRENT.set(scope);
        return scope;
    }

    private static void forget(int handle) {
        USERS.remove(handle);
        // Removes the first key mapped to this handle, so a later acquire compiles anew instead of
        // returning a deleted shader.
        HANDLES.values().remove(handle);
    }

    private record Key(int type, String source) {
    }

    public static final class Scope implements AutoCloseable {
        private final Scope previous;
        private final List<Integer> shaders = new ArrayList<>();
        private final List<Integer> programs = new ArrayList<>();
        private final List<Integer> acquired = new ArrayList<>();
        private boolean linked;

        private Scope(Scope previous) {
            this.previous = previous;
        }

        /**
         * Removing the program from the list keeps close from deleting it, and the flag keeps the
         * scope's shaders and shared stages alive.
         */
        public void linked(int program) {
            linked = true;
            programs.remove(Integer.valueOf(program));
        }

        /** Deletes every other program created in the scope; unless it linked, its shaders too, and gives back the shared stages it took. */
        @Override
        public void close() {
            // The outer scope is restored before any GL call, so the thread's tracking is back in
            // place even if a deletion throws.
            CURRENT.set(previous);
            programs.forEach(GL20C::glDeleteProgram);
            if (!linked) {
                for (int shader : shaders) {
                    // Forgotten before deletion so no later acquire hands out the deleted handle.
                    forget(shader);
                    GL20C.glDeleteShader(shader);
                }
                for (int shader : acquired) {
                    // Only the last user deletes; true means another program still shares the
                    // stage.
                    if (!release(shader)) {
                        GL20C.glDeleteShader(shader);
                    }
                }
            }
        }
    }
}
