// Stand-in for Minecraft's dedicated server: a console of commands, ops and players attacking zombies.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.*;

public class Main implements Function<String, String> {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3218 world = new class_3218();
    private final Map<String, class_3222> players = new HashMap<>();
    private final StringBuilder out = new StringBuilder();

    public Main() {
        // Commands are registered once per server here; the game registers them again on each data
        // pack reload.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25421);
    }

    public static void main(String[] args) {
        new BufferedReader(new InputStreamReader(System.in)).lines().map(new Main()).forEach(System.out::print);
    }

    // Runs one console line and returns what it printed.
    @Override
    public String apply(String line) {
        out.setLength(0);
        String[] words = line.trim().split(" +", 3);
        switch (words[0]) {
            // Ops get level 2 here; a dedicated server's default op-permission-level is 4.
            case "op" -> player(words[1]).permissionLevel = 2;
            case "as" -> run(player(words[1]), words[2]);
            case "attack" -> attack(player(words[1]), words[2]);
            default -> run(null, line.trim());
        }
        return out.toString();
    }

    // One player a name, its UUID derived from the name as offline-mode servers do.
    private class_3222 player(String name) {
        return players.computeIfAbsent(name, n ->
            new class_3222(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8))));
    }

    private void run(class_1297 entity, String command) {
        try {
            dispatcher.execute(command.replaceFirst("^/", ""), new class_2168(entity, text -> out.append(text).append('\n')));
        } catch (CommandSyntaxException e) {
            out.append("Error: ").append(e.getMessage()).append('\n');
        }
    }

    // As in the game: the attack callback first, then, when it passes, the player's attack.
    private void attack(class_3222 player, String item) {
        class_2960 id = new class_2960(item.contains(":") ? item : "minecraft:" + item);
        player.mainHand = new class_1799(id.id().equals("minecraft:air") ? null : new class_1792(id));
        class_1309 zombie = new class_1309(UUID.randomUUID());
        if (AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, zombie, new class_3966())
                == class_1269.field_5811) player.method_7324(zombie);
        Integer ticks = player.method_7357().ticks.get(id);
        out.append(String.format(Locale.ROOT, "The zombie took %.2f damage; cooldown of %s: %s%n",
            20 - zombie.health, id, ticks == null ? "none" : ticks + " ticks"));
    }
}
