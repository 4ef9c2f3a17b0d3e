package com.example.combomod;

import net.minecraft.class_310;
import net.minecraft.class_746;

public final class ComboManager {
    private ComboManager() {}

    // quality = 1 - |pitchDeg| / MAX_PITCH_DEG  (clamped 0..1)
    private static final double MAX_PITCH_DEG = 35.0;

    private static int comboCount = 0;
    private static long lastHitTick = 0;
    private static long currentTick = 0;
    private static float lastHealth = -1f;

    private static double avgQuality = 1.0;
    private static double lastHitQuality = 1.0;

    /**
     * Starts far in the past so no bounce plays before the first hit.
     */
    private static long lastHitAnimTick = -1000; // tick when last hit occurred (for bounce anim)

    // combo timeout (~3 seconds at 20 ticks/sec)
    private static final int COMBO_TIMEOUT_TICKS = 60;

    // weight of each new hit in the running quality average
    private static final double QUALITY_SMOOTHING = 0.35; // higher = react faster, lower = more damped

    // --- best-combo tracking ---
    private static int maxCombo = 0;                // highest combo count since last reset window
    private static long maxComboWindowStart = 0;    // tick when the current max-combo counting window started
    private static final long MAX_COMBO_RESET_TICKS = 12000L; // 10 minutes (20 ticks/sec * 60 * 10)

    public static void onAttack(float pitch) {
        // Pitch 0 gives quality 1, pitch 17.5 gives 0.5, and pitch 35 or beyond gives 0.
        double instantQuality = 1.0 - Math.abs(pitch) / MAX_PITCH_DEG;
        instantQuality = Math.max(0.0, Math.min(1.0, instantQuality));

        if (comboCount == 0) {
            // first hit: set initial average to instant quality so color reflects performance immediately
            avgQuality = instantQuality;
        } else {
            // sticky smoothing so a single good hit isn't immediately reduced
            avgQuality = avgQuality * (1.0 - QUALITY_SMOOTHING) + instantQuality * QUALITY_SMOOTHING;
        }

        lastHitQuality = instantQuality;

        comboCount++;
        lastHitTick = currentTick;
        // Tick values are stored so elapsed time reads as currentTick minus the stored tick.
        lastHitAnimTick = currentTick;

        // update max-combo; a new record restarts the counting window
        if (comboCount > maxCombo) {
            maxCombo = comboCount;
            // The ten-minute window restarts only on a new record, not on every hit.
            maxComboWindowStart = currentTick; // start window where this max occurred (so reset after 10 minutes)
        }
    }

    public static void onDamaged() {
        resetCombo();
    }

    /**
     * Leaves maxCombo and lastHitTick untouched, so the best value outlasts a broken combo.
     */
    private static void resetCombo() {
        comboCount = 0;
        avgQuality = 1.0;
        lastHitQuality = 1.0;
    }

    public static void tick(class_310 client) {
        currentTick++;

        class_746 player = client.field_1724;
        if (player == null) {
            // Clearing lastHealth stops the first health reading after rejoining from counting as
            // damage.
            lastHealth = -1f;
            return;
        }

        // Damage detection: compare current health to last
        float hp = player.method_6032();
        // A negative lastHealth marks no previous reading, so no damage is detected on the first
        // tick.
        if (lastHealth >= 0f && hp < lastHealth - 0.001f) {
            // small epsilon to avoid tiny float noise
            onDamaged();
        }
        lastHealth = hp;

        // Expire combo if no hit for timeout
        if (comboCount > 0 && currentTick - lastHitTick > COMBO_TIMEOUT_TICKS) {
            resetCombo();
        }

        // Reset maxCombo if the current "counting window" has lasted past the reset threshold (10 minutes)
        if (currentTick - maxComboWindowStart >= MAX_COMBO_RESET_TICKS) {
            maxCombo = 0;
            maxComboWindowStart = currentTick;
        }
    }

    public static int getComboCount() {
        return comboCount;
    }

    // returns quality whose color should show the average so far (sticky)
    public static float getQuality() {
        return (float) avgQuality;
    }

    // expose last-hit quality if needed
    public static float getLastHitQuality() {
        return (float) lastHitQuality;
    }

    public static long ticksSinceLastHit() {
        return currentTick - lastHitTick;
    }

    // returns how long ago the last hit animation happened (ticks), used for bouncing effect
    public static long ticksSinceHitAnim() {
        return currentTick - lastHitAnimTick;
    }

    // expose combo timeout so HUD can compute the decreasing "urgency" bar
    public static long getComboTimeoutTicks() {
        return COMBO_TIMEOUT_TICKS;
    }

    // getter for best combo
    public static int getMaxCombo() {
        return maxCombo;
    }
}
