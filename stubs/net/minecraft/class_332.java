// Stands in for the game's draw context: prints each draw call with the current matrix applied.
package net.minecraft;

import java.util.Locale;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final int width;
    private final int height;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * Prints the call instead of drawing; the position goes through the current matrix, and the
     * printed scale is only its m00 entry.
     */
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        System.out.printf(Locale.ROOT, "text \"%s\" at %.1f,%.1f scale %.2f color %08X%s%n",
                text, at.x, at.y, matrices.m00, color, shadow ? " shadow" : "");
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f to = matrices.transformPosition(x2, y2, new Vector2f());
        System.out.printf(Locale.ROOT, "fill %d,%d to %d,%d color %08X%n",
                (int) from.x, (int) from.y, (int) to.x, (int) to.y, color);
    }
}
