/*
 * Runs the mod end to end: server() resets config/weaponcooldowns.json, boots a fresh class loader
 * through KnotServer.start(), and returns that loader's server as a function from a console line
 * to its printed output. Tests then send commands and attacks and check the printed text, the
 * damage parsed from it, or the written file. That file sits in the working directory and is
 * shared by every test, so each one calls server() before config().
 */
package com.valbevex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;
import net.fabricmc.loader.impl.launch.knot.KnotServer;
import org.junit.jupiter.api.Test;

// Each test starts the mod through KnotServer, as the game does, and types console lines at the stand-in server.
class WeaponCooldownsTest {
    private static final Path CONFIG = Path.of("config", "weaponcooldowns.json");

    // A fresh server; the config file holds the given text, or is missing when it is null.
    @SuppressWarnings("unchecked")
    private static Function<String, String> server(String config) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // Deleting first turns the null case into a missing file, so the start writes the
        // defaults.
        Files.deleteIfExists(CONFIG);
        if (config != null) Files.writeString(CONFIG, config);
        // The cast holds across loaders because Function comes from the JDK, which both loaders
        // share.
        return (Function<String, String>) KnotServer.start().loadClass("net.minecraft.server.Main").getConstructor().newInstance();
    }

    private static String config() throws Exception {
        return Files.readString(CONFIG);
    }

    private static double damage(String attack) {
        // (?s) lets .* cross newlines; "took 10.00 damage" yields 10.0, and text lacking the
        // phrase stays whole, so parseDouble throws.
        return Double.parseDouble(attack.replaceAll("(?s).*took ([0-9.]+) damage.*", "$1"));
    }

    @Test
    void startWritesTheDefaultConfigAndListsIt() throws Exception {
        var server = server(null);
        // n occurrences split the text into n+1 parts, so this counts 14 namespaced keys.
        assertEquals(14, config().split("\"minecraft:").length - 1);
        assertTrue(config().contains("\"damageScaling\": true,\n  \"minDamageMultiplier\": 0.2\n"));
        String list = server.apply("cooldown list");
        assertEquals(15, list.lines().count());
        assertTrue(list.contains("  minecraft:iron_sword -> 12 ticks (0.6s)\n"));
    }

    @Test
    void configWithoutWeaponsGetsTheDefaultsAndKeepsItsOtherKeys() throws Exception {
        var server = server("{\"damageScaling\": false}");
        assertEquals(15, server.apply("cooldown list").lines().count());
        // This first hit puts the sword on cooldown, so the next one shows that scaling is off.
        server.apply("attack Steve iron_sword");
        assertEquals(10, damage(server.apply("attack Steve iron_sword")));
    }

    @Test
    void onlyOpsAndTheConsoleMayRunCooldown() throws Exception {
        var server = server(null);
        // Alex is not yet op, so the command's requirement hides it and the error is an unknown
        // command.
        assertEquals("Error: Unknown or incomplete command\n", server.apply("as Alex cooldown set iron_sword 5"));
        server.apply("op Alex");
        assertEquals("[Cooldowns] Set minecraft:iron_sword cooldown to 5 ticks (0.25s)\n", server.apply("as Alex cooldown set iron_sword 5"));
        assertTrue(config().contains("\"minecraft:iron_sword\": 5,"));
    }

    @Test
    void setKeepsAQuotedNamespaceAndRefusesTicksOutside0To200() throws Exception {
        var server = server(null);
        // The console drops the leading slash; quoting keeps othermod: where bare names get
        // minecraft:.
        server.apply("/cooldown set \"othermod:blade\" 8");
        assertTrue(config().contains("\"othermod:blade\": 8\n"));
        assertEquals("Error: Integer must be from 0 to 200, found 201\n", server.apply("cooldown set stick 201"));
        assertEquals("Error: Integer must be from 0 to 200, found -1\n", server.apply("cooldown set stick -1"));
    }

    @Test
    void removeDropsTheWeaponFromListAndFile() throws Exception {
        var server = server(null);
        assertEquals("[Cooldowns] Removed cooldown for minecraft:mace\n", server.apply("cooldown remove mace"));
        assertFalse(server.apply("cooldown list").contains("minecraft:mace"));
        assertFalse(config().contains("minecraft:mace"));
    }

    @Test
    void reloadTakesHandEditsAndListSaysWhenNoneAreConfigured() throws Exception {
        var server = server(null);
        Files.writeString(CONFIG, "{\"weaponCooldowns\": {\"minecraft:stick\": 7}}");
        assertEquals("[Cooldowns] Config reloaded!\n", server.apply("cooldown reload"));
        assertTrue(server.apply("attack Steve stick").endsWith("minecraft:stick: 7 ticks\n"));
        Files.writeString(CONFIG, "{\"weaponCooldowns\": {}}");
        server.apply("cooldown reload");
        // An empty map stays empty, unlike a missing one, which gets the defaults.
        assertEquals("[Cooldowns] No cooldowns configured.\n", server.apply("cooldown list"));
        Files.writeString(CONFIG, "{\"weaponCooldowns\": {");
        server.apply("cooldown reload");
        // The weapons were empty before this reload, so 15 lines means broken JSON brings back the
        // defaults.
        assertEquals(15, server.apply("cooldown list").lines().count());
        assertEquals(15, server("{").apply("cooldown list").lines().count());
    }

    @Test
    void attackScalesTheSecondHitByChargeAndPutsTheWeaponOnCooldown() throws Exception {
        var server = server(null);
        assertEquals("The zombie took 10.00 damage; cooldown of minecraft:iron_sword: 12 ticks\n", server.apply("attack Steve iron_sword"));
        double second = damage(server.apply("attack Steve iron_sword"));
        // The lower bound is 10 × minDamageMultiplier 0.2 = 2; staying under 4 allows a little
        // charge.
        assertTrue(second >= 2 && second < 4, "second hit: " + second);
        // An unconfigured weapon, or the empty hand that air gives, hits for the full 10.
        assertEquals("The zombie took 10.00 damage; cooldown of minecraft:stick: none\n", server.apply("attack Steve stick"));
        assertEquals("The zombie took 10.00 damage; cooldown of minecraft:air: none\n", server.apply("attack Steve air"));
    }

    @Test
    void minDamageAndScalingSetTheSecondHit() throws Exception {
        var server = server(null);
        assertEquals("[Cooldowns] Min damage set to 0.5 (50%)\n", server.apply("cooldown mindamage 0.5"));
        server.apply("attack Steve mace");
        // 10 × 0.5 = 5, within 1 for charge gained between calls.
        assertEquals(5, damage(server.apply("attack Steve mace")), 1);
        assertEquals("Error: Double must be from 0.0 to 1.0, found 1.5\n", server.apply("cooldown mindamage 1.5"));
        assertEquals("[Cooldowns] Damage scaling: OFF\n", server.apply("cooldown scaling off"));
        // The mace is still on cooldown, yet with scaling off it does the full 10.
        assertEquals(10, damage(server.apply("attack Steve mace")));
        assertTrue(config().contains("\"damageScaling\": false"));
    }
}
