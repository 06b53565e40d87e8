// Stand-in for Minecraft's Item, which knows its registry id here.
package net.minecraft;

public record class_1792(class_2960 id) {}
