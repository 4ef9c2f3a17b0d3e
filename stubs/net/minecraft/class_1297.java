// Stands in for the game's entity.
package net.minecraft;

public class class_1297 {
    public float pitch;

    public float method_36455() {
        return pitch;
    }
}
