package com.valbevex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Pending damage multipliers per player.
 * Set by the attack callback, removed when consumed.
 */
public class DamageScaleRegistry {
    private static final Map<UUID, Float> pending = new HashMap<>();

    public static void set(UUID id, float multiplier) {
        pending.put(id, multiplier);
    }

    /**
     * Each stored multiplier is returned at most once; with none stored, 1.0 is returned.
     */
    public static float consume(UUID id) {
        Float val = pending.remove(id);
        return val != null ? val : 1.0f;
    }
}
