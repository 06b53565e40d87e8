// Stand-in for Minecraft's ServerCommandSource: who runs a command, and where its feedback goes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final class_1297 entity;
    private final Consumer<class_2561> output;

    public class_2168(class_1297 entity, Consumer<class_2561> output) {
        this.entity = entity;
        this.output = output;
    }

    public class_1297 method_9228() { return entity; }

    /**
     * broadcastToOps is ignored; the game also tells the other ops.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.accept(feedback.get()); }
}
