/*
 * Hooks melee attacks so each configured weapon has a cooldown charge and, when enabled, a damage
 * multiplier. Initialization loads the config singleton first, then registers the command tree and
 * the attack callback. For each qualifying hit, the callback looks up the held item's ticks and
 * reads the player's charge from CooldownTracker. It then records the new attack and stores the
 * multiplier in DamageScaleRegistry. Every path of the callback returns the same
 * class_1269.field_5811 value.
 */
package com.valbevex;

import com.valbevex.command.CooldownCommand;
import com.valbevex.config.CooldownConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeaponCooldownsMod implements ModInitializer {
    public static final String MOD_ID = "valbevex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[WeaponCooldowns] Initializing...");

        // Load config first
        CooldownConfig.getInstance();

        // Register commands
        CommandRegistrationCallback.EVENT.register(CooldownCommand::register);

        // Server-side attack hook
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // These four guards and the empty-stack check below return early, so only hits that
            // pass all of them touch the tracker or the registry.
            if (world.method_8608()) return class_1269.field_5811;
            if (hand != class_1268.field_5808) return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
            if (!(entity instanceof class_1309)) return class_1269.field_5811;

            class_1799 held = serverPlayer.method_6047();
            if (held.method_7960()) return class_1269.field_5811;

            String itemId = class_7923.field_41178.method_10221(held.method_7909()).toString();
            // getCooldown yields -1 for item ids absent from the config. A value of 0 is still a
            // configured weapon, and its charge is always 1.0.
            int cooldownTicks = CooldownConfig.getInstance().getCooldown(itemId);

            if (cooldownTicks < 0) return class_1269.field_5811; // Not a configured weapon

            CooldownTracker tracker = CooldownTracker.getInstance();
            // Charge must be read before recordAttack, or elapsed would be about 0. With 20 ticks
            // (1000 ms) and a hit 500 ms after the last one, charge is 0.5. A player's first hit
            // gives 1.0.
            double charge = tracker.getCharge(serverPlayer.method_5667(), cooldownTicks);

            // Record this attack for future charge reads
            tracker.recordAttack(serverPlayer.method_5667());

            // Calculate damage multiplier and store it in DamageScaleRegistry
            if (CooldownConfig.getInstance().isDamageScaling()) {
                double minMult = CooldownConfig.getInstance().getMinDamageMultiplier();
                // Linear blend from minMult at zero charge up to 1.0 at full charge: with minMult
                // 0.2 and charge 0.5, the result is 0.2 + 0.8 × 0.5 = 0.6.
                double multiplier = minMult + (1.0 - minMult) * charge;
                // A later hit before the value is consumed overwrites it. With scaling off,
                // nothing is stored, though the attack above is still recorded.
                DamageScaleRegistry.set(serverPlayer.method_5667(), (float) multiplier);
            }
            return class_1269.field_5811;
        });

        LOGGER.info("[WeaponCooldowns] Ready!");
    }
}
