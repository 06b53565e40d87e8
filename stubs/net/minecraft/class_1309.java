// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public float health = 20;
    public class_1799 mainHand = new class_1799(null);

    public class_1309(UUID uuid) { super(uuid); }

    public class_1799 method_6047() { return mainHand; }

    /**
     * No armor or immunity checks; always true.
     */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        health -= amount;
        return true;
    }
}
