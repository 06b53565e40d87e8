// Stand-in for Brigadier's DoubleArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record DoubleArgumentType(double min, double max) implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        // Double.valueOf also takes 1e-1 or 0.5d, which Brigadier's number reader refuses.
        return ArgumentType.parseNumber(word, Double::valueOf, min, max, "Double");
    }
}
