// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    private final class_3218 world;
    private final class_1796 cooldowns = new class_1796();

    public class_3222(class_3218 world, UUID uuid) {
        super(uuid);
        this.world = world;
    }

    public class_1796 method_7357() { return cooldowns; }

    // Deals the player's base attack damage, a fixed 10 here.
    public void method_7324(class_1297 target) {
        if (target instanceof class_1309 living) living.method_64397(world, new class_1282(this), 10);
    }
}
