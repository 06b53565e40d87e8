// Stand-in for Brigadier's ArgumentType: reads one word of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    // A number of the given kind ("Integer", "Double"), refused outside min..max.
    static <N extends Comparable<N>> N parseNumber(String word, Function<String, N> parser, N min, N max, String kind)
            throws CommandSyntaxException {
        N value;
        try {
            value = parser.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + kind.toLowerCase() + " '" + word + "'");
        }
        if (value.compareTo(min) >= 0 && value.compareTo(max) <= 0) return value;
        // Brigadier words this as "must not be less than" or "more than".
        throw new CommandSyntaxException(kind + " must be from " + min + " to " + max + ", found " + value);
    }
}
