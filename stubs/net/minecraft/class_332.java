// Stand-in for the game's draw context; screens here render as text on the console, so it holds nothing.
package net.minecraft;

public class class_332 {
}
