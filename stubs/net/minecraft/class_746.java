// Stands in for the game's client player.
package net.minecraft;

public class class_746 extends class_1657 {
    public float health = 20f;

    public float method_6032() {
        return health;
    }
}
