// Stand-in for the game's text formatting; only grey is used.
package net.minecraft;

public enum class_124 {
    field_1080("grey");

    final String label;

    class_124(String label) {
        this.label = label;
    }
}
