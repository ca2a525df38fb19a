// Stand-in for the game's screen: a title and the buttons its method_25426 adds, rendered as text on the console.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    final List<class_4185> buttons = new ArrayList<>();
    private final class_2561 title;
    protected int field_22789;
    protected int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    protected void method_25426() {
    }

    protected class_4185 method_37063(class_4185 button) {
        buttons.add(button);
        return button;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        System.out.println("== " + title.getString() + " ==");
        for (int i = 0; i < buttons.size(); i++) {
            System.out.println((i + 1) + ". " + buttons.get(i).message.getString());
        }
    }
}
