package com.valbevex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tracks last-attack time per player.
 */
public class CooldownTracker {

    private static final CooldownTracker INSTANCE = new CooldownTracker();

    public static CooldownTracker getInstance() {
        return INSTANCE;
    }

    /** Last attack time in ms per player UUID */
    private final Map<UUID, Long> lastAttack = new HashMap<>();

    public void recordAttack(UUID playerId) {
        lastAttack.put(playerId, System.currentTimeMillis());
    }

    /**
     * Returns charge progress 0.0 (just attacked) to 1.0 (fully charged).
     */
    public double getCharge(UUID playerId, int cooldownTicks) {
        // A zero cooldown always counts as fully charged and avoids dividing by zero below.
        if (cooldownTicks <= 0) return 1.0;
        Long last = lastAttack.get(playerId);
        if (last == null) return 1.0;

        // Ticks convert at 50 ms each; e.g. 12 ticks is 600 ms, so 300 ms elapsed gives charge
        // 0.5. The 50L keeps the product in long.
        long cooldownMs = cooldownTicks * 50L;
        long elapsed = System.currentTimeMillis() - last;
        return Math.min(1.0, (double) elapsed / cooldownMs);
    }

    public void remove(UUID playerId) {
        lastAttack.remove(playerId);
    }
}
