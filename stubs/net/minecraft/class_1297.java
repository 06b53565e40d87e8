// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    /**
     * Set directly here; the game reads the op list.
     */
    public int permissionLevel;

    public class_1297(UUID uuid) { this.uuid = uuid; }

    public UUID method_5667() { return uuid; }

    public boolean method_5687(int level) { return permissionLevel >= level; }
}
