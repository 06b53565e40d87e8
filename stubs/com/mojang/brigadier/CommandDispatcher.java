// Stand-in for Brigadier's CommandDispatcher: walks the command tree along the input's words.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    private static final Pattern WORD = Pattern.compile("\"[^\"]*\"|\\S+");
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S>> nodes = roots;
        ArgumentBuilder<S> node = null;
        for (Matcher word = WORD.matcher(input); word.find(); nodes = node.children) {
            CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
            node = null;
            // Children are tried in registration order and the first to accept the word wins, so
            // an earlier argument sibling takes a literal's word; Brigadier prefers a matching
            // literal.
            for (ArgumentBuilder<S> child : nodes) {
                if (!child.requirement.test(source)) continue;
                try {
                    if (child.type != null) context.arguments.put(child.name, child.type.parse(word.group()));
                    else if (!child.name.equals(word.group())) continue;
                    node = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (node == null) throw error;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(context);
    }
}
