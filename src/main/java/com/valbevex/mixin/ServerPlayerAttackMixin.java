/*
 * Runs at the start of method_7324 on each class_3222, takes the stack from method_6047, turns its
 * item into a registry id, asks the CooldownConfig singleton for a tick count, and then passes the
 * id and count to method_7906.
 */
package com.valbevex.mixin;

import com.valbevex.config.CooldownConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Puts the held item on its configured cooldown when the player attacks.
@Mixin(net.minecraft.class_3222.class)
public abstract class ServerPlayerAttackMixin {

    @Inject(method = "method_7324", at = @At("HEAD"))
    private void valbevex_startAttack(net.minecraft.class_1297 target, CallbackInfo ci) {
        net.minecraft.class_3222 player = (net.minecraft.class_3222)(Object) this;
        net.minecraft.class_1799 held = player.method_6047();
        // An empty stack returns before any registry lookup or config read.
        if (held.method_7960()) return;

        String itemId = net.minecraft.class_7923.field_41178
            .method_10221(held.method_7909()).toString();

        int cooldownTicks = CooldownConfig.getInstance().getCooldown(itemId);
        if (cooldownTicks < 0) return;  // negative: no cooldown for this item

        net.minecraft.class_2960 id = net.minecraft.class_7923.field_41178
            .method_10221(held.method_7909());
        // A count of zero also reaches this call, since only negative counts return early.
        player.method_7357().method_7906(id, cooldownTicks);
    }
}
