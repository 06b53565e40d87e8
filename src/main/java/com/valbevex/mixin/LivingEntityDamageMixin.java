package com.valbevex.mixin;

import com.valbevex.DamageScaleRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

// Scales damage dealt by a server player by the factor stored for that player
// in DamageScaleRegistry.
@Mixin(net.minecraft.class_1309.class)
public abstract class LivingEntityDamageMixin {

    /**
     * argsOnly with ordinal 0 selects the first float parameter, so the returned value replaces
     * amount on entry.
     */
    @ModifyVariable(
        method = "method_64397",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private float valbevex_scaleDamage(float amount, net.minecraft.class_3218 world, net.minecraft.class_1282 source) {
        // A null attacker fails instanceof, so non-player and attackerless damage passes through
        // unscaled.
        if (!(source.method_5529() instanceof net.minecraft.class_3222 player)) return amount;
        return amount * DamageScaleRegistry.consume(player.method_5667());
    }
}
