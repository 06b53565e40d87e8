/*
 * Builds the /cooldown command tree with set, remove, list, scaling, mindamage and reload
 * branches, all behind one permission check on the root. The mutating branches call CooldownConfig
 * setters, which write the file at once, so changes survive a restart without a separate save
 * step. Each executor sends a green, yellow or other colored message through method_9226 and
 * returns 1. list passes false as that call's second argument, while every other branch passes
 * true.
 */
package com.valbevex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.valbevex.config.CooldownConfig;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class CooldownCommand {

    /**
     * A source with no entity is accepted. An entity passes only if it is a class_3222 for which
     * method_5687(2) is true, so any other entity type is refused.
     */
    private static boolean isOp(class_2168 source) {
        class_1297 entity = source.method_9228();
        if (entity == null) return true; // console
        return entity instanceof class_3222 player
            && player.method_5687(2);
    }

    public static void register(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 environment) {

        // Putting requires on the root literal gates every subcommand below it with isOp.
        dispatcher.register(
            class_2170.method_9247("cooldown")
                .requires(CooldownCommand::isOp)

                // /cooldown set <item> <ticks>
                .then(class_2170.method_9247("set")
                    .then(class_2170.method_9244("item", StringArgumentType.string())
                        .then(class_2170.method_9244("ticks", IntegerArgumentType.integer(0, 200))
                            .executes(ctx -> {
                                // Brigadier's unquoted strings exclude ':', so a namespaced id
                                // must be quoted, as in "mod:blade". A bare word such as
                                // iron_sword is stored as minecraft:iron_sword, which matches the
                                // registry id string the attack hook looks up.
                                String item = StringArgumentType.getString(ctx, "item");
                                if (!item.contains(":")) item = "minecraft:" + item;
                                // The argument type already limits ticks to 0–200. A value of 0
                                // registers the item with permanent full charge rather than
                                // removing it.
                                int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
                                CooldownConfig.getInstance().setCooldown(item, ticks);
                                // item is reassigned above and so is not effectively final; the
                                // lambda needs this final copy.
                                String fItem = item;
                                // Seconds are ticks divided by 20, so 13 ticks are shown as 0.65s.
                                ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("[Cooldowns] Set " + fItem + " cooldown to "
                                        + ticks + " ticks (" + (ticks / 20.0) + "s)")
                                        .method_27692(class_124.field_1060), true);
                                return 1;
                            })
                        )
                    )
                )

                // /cooldown remove <item>
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9244("item", StringArgumentType.string())
                        .executes(ctx -> {
                            String item = StringArgumentType.getString(ctx, "item");
                            if (!item.contains(":")) item = "minecraft:" + item;
                            // Removing an id that is not present still rewrites the file.
                            // Afterwards getCooldown returns -1, so the attack hook ignores that
                            // item.
                            CooldownConfig.getInstance().removeCooldown(item);
                            String fItem = item;
                            ctx.getSource().method_9226(
                                () -> class_2561.method_43470("[Cooldowns] Removed cooldown for " + fItem)
                                    .method_27692(class_124.field_1054), true);
                            return 1;
                        })
                    )
                )

                // /cooldown list
                .then(class_2170.method_9247("list")
                    .executes(ctx -> {
                        // A read-only view of the live map, listed in that map's own iteration
                        // order.
                        Map<String, Integer> all = CooldownConfig.getInstance().getAllCooldowns();
                        if (all.isEmpty()) {
                            ctx.getSource().method_9226(
                                () -> class_2561.method_43470("[Cooldowns] No cooldowns configured.")
                                    .method_27692(class_124.field_1075), false);
                        } else {
                            ctx.getSource().method_9226(
                                () -> class_2561.method_43470("[Cooldowns] Configured weapons:")
                                    .method_27692(class_124.field_1065), false);
                            // One message per configured item.
                            all.forEach((item, ticks) -> {
                                ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("  " + item + " -> " + ticks + " ticks ("
                                        + (ticks / 20.0) + "s)")
                                        .method_27692(class_124.field_1054), false);
                            });
                        }
                        return 1;
                    })
                )

                // /cooldown scaling <on|off>
                .then(class_2170.method_9247("scaling")
                    .then(class_2170.method_9244("enabled", StringArgumentType.word())
                        .executes(ctx -> {
                            String val = StringArgumentType.getString(ctx, "enabled").toLowerCase();
                            // Only true, on or 1 enable scaling, after lowercasing. Any other
                            // word, such as "yes" or a typo, turns it off rather than failing.
                            boolean enabled = val.equals("true") || val.equals("on") || val.equals("1");
                            CooldownConfig.getInstance().setDamageScaling(enabled);
                            ctx.getSource().method_9226(
                                () -> class_2561.method_43470("[Cooldowns] Damage scaling: " + (enabled ? "ON" : "OFF"))
                                    .method_27692(class_124.field_1060), true);
                            return 1;
                        })
                    )
                )

                // /cooldown mindamage <0.0-1.0>
                .then(class_2170.method_9247("mindamage")
                    .then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0.0, 1.0))
                        .executes(ctx -> {
                            // The argument type bounds the value to 0.0–1.0, and the setter clamps
                            // to the same range.
                            double mult = DoubleArgumentType.getDouble(ctx, "multiplier");
                            CooldownConfig.getInstance().setMinDamageMultiplier(mult);
                            ctx.getSource().method_9226(
                                () -> class_2561.method_43470("[Cooldowns] Min damage set to "
                                    + mult + " (" + (int)(mult * 100) + "%)")
                                    .method_27692(class_124.field_1060), true);
                            return 1;
                        })
                    )
                )

                // /cooldown reload
                .then(class_2170.method_9247("reload")
                    .executes(ctx -> {
                        // This re-reads the file into the same singleton. A missing, empty or
                        // unparsable file is replaced with defaults, as in the first load.
                        CooldownConfig.getInstance().load();
                        ctx.getSource().method_9226(
                            () -> class_2561.method_43470("[Cooldowns] Config reloaded!")
                                .method_27692(class_124.field_1060), true);
                        return 1;
                    })
                )
        );
    }
}
