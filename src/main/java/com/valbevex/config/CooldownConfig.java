/*
 * Holds the mod's settings: item id to cooldown ticks, a damage-scaling flag and a minimum
 * multiplier, kept in one lazily created instance. load maps the JSON file through ConfigData. A
 * missing, empty or unparsable file falls back to createDefaults, which also writes those defaults
 * back to disk. Every setter changes memory and then calls save, so the file always follows the
 * latest command.
 */
package com.valbevex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads/writes config/weaponcooldowns.json.
 * Supports damageScaling and minDamageMultiplier at the top-level.
 * Example:
 * {
 *   "weaponCooldowns": {
 *     "minecraft:mace": 20,
 *     "minecraft:iron_sword": 13,
 *     "minecraft:diamond_sword": 12
 *   },
 *   "damageScaling": true,
 *   "minDamageMultiplier": 0.2
 * }
 */
public class CooldownConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("WeaponCooldowns");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("weaponcooldowns.json");

    private static CooldownConfig instance;

    private Map<String, Integer> weaponCooldowns = new LinkedHashMap<>();
    private boolean damageScaling = true;
    private double minDamageMultiplier = 0.2;

    /**
     * The first call constructs and loads; later calls return the same object, whose state reload
     * can replace through load.
     */
    public static CooldownConfig getInstance() {
        if (instance == null) {
            instance = new CooldownConfig();
            instance.load();
        }
        return instance;
    }

    public void load() {
        if (!Files.exists(CONFIG_PATH)) {
            createDefaults();
            return;
        }
        try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
            // Gson returns null for an empty file, which is handled like a missing one.
            ConfigData data = GSON.fromJson(r, ConfigData.class);
            if (data == null) { createDefaults(); return; }
            // A missing weaponCooldowns key gets the default map in memory only; nothing is saved
            // here.
            this.weaponCooldowns = data.weaponCooldowns != null ? data.weaponCooldowns : defaultCooldowns();
            // Absent keys keep ConfigData's field initializers, so they read as true and 0.2.
            this.damageScaling = data.damageScaling;
            // Unlike setMinDamageMultiplier, this takes the file's value as written.
            this.minDamageMultiplier = data.minDamageMultiplier;
        } catch (IOException | JsonParseException e) {
            LOGGER.error("[WeaponCooldowns] Failed to load config", e);
            createDefaults();
        }
    }

    public void save() {
        // This overwrites the whole file. On IOException the error is logged and the in-memory
        // values stay as they are.
        try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
            ConfigData data = new ConfigData();
            data.weaponCooldowns = this.weaponCooldowns;
            data.damageScaling = this.damageScaling;
            data.minDamageMultiplier = this.minDamageMultiplier;
            GSON.toJson(data, w);
        } catch (IOException e) {
            LOGGER.error("[WeaponCooldowns] Failed to save config", e);
        }
    }

    private void createDefaults() {
        this.weaponCooldowns = defaultCooldowns();
        this.damageScaling = true;
        this.minDamageMultiplier = 0.2;
        // Saving here means a malformed file is overwritten with these defaults.
        save();
    }

    private static Map<String, Integer> defaultCooldowns() {
        // A new map is built on each call, so later puts never alter another caller's defaults.
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("minecraft:wooden_sword",  12);
        m.put("minecraft:stone_sword",   12);
        m.put("minecraft:iron_sword",    12);
        m.put("minecraft:golden_sword",  10);
        m.put("minecraft:diamond_sword", 12);
        m.put("minecraft:netherite_sword", 12);
        m.put("minecraft:wooden_axe",    20);
        m.put("minecraft:stone_axe",     20);
        m.put("minecraft:iron_axe",      18);
        m.put("minecraft:golden_axe",    16);
        m.put("minecraft:diamond_axe",   16);
        m.put("minecraft:netherite_axe", 16);
        m.put("minecraft:trident",       14);
        m.put("minecraft:mace",          20);
        return m;
    }

    public int getCooldown(String itemId) {
        // The -1 sentinel keeps unconfigured items apart from a configured 0.
        return weaponCooldowns.getOrDefault(itemId, -1);
    }

    public void setCooldown(String itemId, int ticks) {
        weaponCooldowns.put(itemId, ticks);
        save();
    }

    public void removeCooldown(String itemId) {
        weaponCooldowns.remove(itemId);
        save();
    }

    public Map<String, Integer> getAllCooldowns() {
        // Callers cannot mutate the map through this view, but they see later changes.
        return Collections.unmodifiableMap(weaponCooldowns);
    }

    public boolean isDamageScaling() { return damageScaling; }

    public void setDamageScaling(boolean v) {
        this.damageScaling = v;
        save();
    }

    public double getMinDamageMultiplier() { return minDamageMultiplier; }

    public void setMinDamageMultiplier(double v) {
        // The value is clamped into 0.0–1.0: 1.5 becomes 1.0 and -0.3 becomes 0.0.
        this.minDamageMultiplier = Math.max(0.0, Math.min(1.0, v));
        save();
    }

    /**
     * Field names are the JSON keys, and the initializers supply values for keys the file omits.
     */
    private static class ConfigData {
        Map<String, Integer> weaponCooldowns;
        boolean damageScaling = true;
        double minDamageMultiplier = 0.2;
    }
}
