package com.example.combomod;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ComboHud {
    private ComboHud() {}

    private static final int BAR_WIDTH = 53;
    private static final int BAR_HEIGHT = 4;

    // Colors for "Best" gradient (brown -> green -> lime -> red -> dark crimson -> black)
    // thresholds inclusive boundaries for mapping
    private static final int[] BEST_THRESHOLDS = { 1, 10, 15, 20, 25, 35 };
    private static final int[] BEST_COLORS = {
            0xFF8B5A2B, // brown
            0xFF2E8B2E, // green
            0xFFAEEA00, // lime
            0xFFE33E3E, // red
            0xFF7B0323, // dark crimson
            0xFF000000  // black
    };

    /**
     * Draws nothing while the combo count is zero, so the best line, quality bar and timeout bar
     * show only during an active combo.
     */
    public static void render(class_332 context, class_310 client) {
        int combo = ComboManager.getComboCount();
        if (combo <= 0) return;

        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();

        int centerX = screenWidth / 2;
        int baseY = screenHeight / 2 + 20;

        float quality = ComboManager.getQuality();

        // interpolate main combo color from red -> green
        int qualityColor = lerpColor(0xFFE33E3E, 0xFF39D353, quality);

        // Main combo text with simple bounce (scale) immediately after hit
        long sinceHit = ComboManager.ticksSinceHitAnim();
        float scale = 1.0f;
        // Scale runs 1.20, 1.15, 1.10, 1.05 for ticks 0 to 3 after a hit, then stays at 1.0.
        if (sinceHit < 4) {
            // quick bounce: scale up then settle
            scale = 1.0f + (4 - sinceHit) * 0.05f;
        }
        String comboText = "Combo x" + combo;

        // Scale is applied after translating to the text anchor, so the text grows around its top
        // center and not around the screen origin.
        context.method_51448().pushMatrix();
        context.method_51448().translate(centerX, baseY);
        context.method_51448().scale(scale, scale);
        int textWidth = client.field_1772.method_1727(comboText);
        context.method_51439(client.field_1772, class_2561.method_43470(comboText), -textWidth / 2, 0, qualityColor, true);
        // Pop must pair with the push above, or the bounce scale would leak into the best line and
        // bars.
        context.method_51448().popMatrix();

        // Best combo (current counting window) under the combo count, colored with special gradient
        int maxCombo = ComboManager.getMaxCombo();
        int bestLineY = baseY + 10;
        if (maxCombo > 0) {
            String bestText = "Best: " + maxCombo;
            int bestColor = colorForBestCombo(maxCombo);
            int bestWidth = client.field_1772.method_1727(bestText);
            context.method_51439(client.field_1772, class_2561.method_43470(bestText), centerX - bestWidth / 2, bestLineY, bestColor, true);
        }

        // bar below best-line
        int barX = centerX - BAR_WIDTH / 2;
        int barY = bestLineY + 12;

        // background
        context.method_25294(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0x88000000);

        // fill according to quality
        int filled = (int) (BAR_WIDTH * quality);
        if (filled > 0) {
            context.method_25294(barX, barY, barX + filled, barY + BAR_HEIGHT, qualityColor);
        }

        // --- combo-timeout thin bar (semi-transparent white that shrinks) ---
        // compute remaining fraction of combo lifetime
        long timeout = ComboManager.getComboTimeoutTicks();
        long ticksSince = ComboManager.ticksSinceLastHit();
        // Clamped to 0..1 because ticksSince can exceed the timeout by one tick before the combo
        // expires; e.g. timeout 60, ticksSince 15 gives 0.75 and a 39 px bar.
        float remainingFrac = Math.max(0f, Math.min(1f, (float)(timeout - ticksSince) / timeout));

        int thinHeight = 1; // thin bar height
        // Sits three pixels above the quality bar with a one pixel gap from the best line.
        int thinY = barY - (thinHeight + 3); // place it just above quality bar
        int thinFilled = (int) (BAR_WIDTH * remainingFrac);

        // semi-transparent white (alpha ~0xAA)
        context.method_25294(barX, thinY, barX + thinFilled, thinY + thinHeight, 0xAAFFFFFF);
    }

    // map "best" value to nicer discrete colors with small aesthetic interpolation between steps
    private static int colorForBestCombo(int value) {
        // Values at or below the first threshold and at or above the last take the end colors
        // without blending.
        if (value <= BEST_THRESHOLDS[0]) return BEST_COLORS[0];
        int last = BEST_THRESHOLDS.length - 1;
        if (value >= BEST_THRESHOLDS[last]) return BEST_COLORS[last];

        // find segment
        for (int i = 0; i < last; i++) {
            int lo = BEST_THRESHOLDS[i];
            int hi = BEST_THRESHOLDS[i + 1];
            if (value >= lo && value <= hi) {
                // For example a value of 12 lies between 10 and 15, so t is 0.4 of the way from
                // green to lime.
                float t = (float)(value - lo) / (hi - lo);
                return lerpColor(BEST_COLORS[i], BEST_COLORS[i + 1], t);
            }
        }
        return BEST_COLORS[last];
    }

    /**
     * Blends each ARGB channel separately; t is clamped so out-of-range input returns an end
     * color.
     */
    private static int lerpColor(int c1, int c2, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int a1 = (c1 >> 24) & 0xFF, r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int a2 = (c2 >> 24) & 0xFF, r2 = (c2 >> 16) & 0xFF, g2 = (c2 >> 8) & 0xFF, b2 = c2 & 0xFF;

        int a = (int)(a1 + (a2 - a1) * t);
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
