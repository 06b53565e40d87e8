// Stand-in for Minecraft's World; only server worlds exist here.
package net.minecraft;

public class class_1937 {
    public boolean method_8608() { return false; }
}
