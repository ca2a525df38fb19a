// Stand-in for the game's button: a message and what a press does. Position, size and narration are
// taken and dropped, since the text render has neither layout nor narrator.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Function;

public class class_4185 {
    class_2561 message;
    private final Consumer<class_4185> onPress;

    private class_4185(class_2561 message, Consumer<class_4185> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new Builder(new class_4185(message, onPress));
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_25306() {
        onPress.accept(this);
    }

    public static final class Builder {
        private final class_4185 button;

        private Builder(class_4185 button) {
            this.button = button;
        }

        public Builder method_46433(int x, int y) {
            return this;
        }

        public Builder method_46437(int width, int height) {
            return this;
        }

        public Builder method_46435(Function<class_2561, class_5250> narration) {
            return this;
        }

        public class_4185 method_46431() {
            return button;
        }
    }
}
