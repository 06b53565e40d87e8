// Stand-in for Brigadier's StringArgumentType: an unquoted word, or with string() also a quoted string.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record StringArgumentType(boolean quotable) implements ArgumentType<String> {
    public static StringArgumentType string() { return new StringArgumentType(true); }

    public static StringArgumentType word() { return new StringArgumentType(false); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only unescaped double quotes count here; Brigadier also reads single quotes and
        // backslash escapes.
        if (quotable && word.matches("\".*\"")) return word.substring(1, word.length() - 1);
        if (word.matches("[0-9A-Za-z_.+-]+")) return word;
        throw new CommandSyntaxException("Invalid unquoted string '" + word + "'");
    }
}
