// Stand-in for the game's mutable text: a literal string with an optional formatting.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String literal;
    private class_124 formatting;

    class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public String getString() {
        return formatting == null ? literal : literal + " [" + formatting.label + "]";
    }
}
