/*
 * Keeps a client-wide set of players marked as straddling a portal; set() adds or removes one, and
 * hidesInWallOverlay() reports membership. Players are held weakly, so an entry can vanish once
 * nothing else references the player, even without set(false).
 */
package art.arcane.wormholes.modded.client;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

/** The players that currently straddle a portal on this client, set by the crossing code. */
public final class ClientStraddles {
    private static final Set<Player> STRADDLING = Collections.newSetFromMap(new WeakHashMap<>());

    private ClientStraddles() {
    }

    public static void set(Player player, boolean straddling) {
        if (straddling) {
            STRADDLING.add(player);
        } else {
            // Removing a player that is not in the set does nothing.
            STRADDLING.remove(player);
        }
    }

    /** While a player straddles a portal, the wall it stands in is the portal, not a block to show. */
    public static boolean hidesInWallOverlay(Player player) {
        return STRADDLING.contains(player);
    }
}
