// Stand-in for Minecraft's ItemCooldownManager.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    public final Map<class_2960, Integer> ticks = new HashMap<>();

    /**
     * Kept forever here; the game's cooldowns expire.
     */
    public void method_7906(class_2960 id, int duration) { ticks.put(id, duration); }
}
