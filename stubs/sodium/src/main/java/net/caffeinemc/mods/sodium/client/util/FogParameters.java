// Stand-in for Sodium's FogParameters: the mod only names the type.
package net.caffeinemc.mods.sodium.client.util;

public final class FogParameters {
}
