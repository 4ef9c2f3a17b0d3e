/*
 * Loads the mod once through its client entrypoint, then plays the game by firing the stubbed
 * attack, end-of-tick and HUD-render events by hand. It reads results from ComboManager's static
 * getters or from the text the stub draw context prints. All tests share one client, one client
 * world and the mod's static state, so each test starts from a new full-health player after 12000
 * ticks.
 */
package com.example.combomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the mod through the events it registers, as the game does.
class ComboModTest {
    /**
     * This is the same single instance that method_1551 hands out, so the player the tests swap in
     * here is the one the mod's listeners see.
     */
    private static final class_310 CLIENT = class_310.method_1551();
    private static final class_1937 CLIENT_WORLD = new class_1937(true);

    @BeforeAll
    static void loadMod() {
        // Runs once because the stub events keep every registered listener; initialising again per
        // test would register duplicates, and each event would then reach the mod twice.
        new ComboModClient().onInitializeClient();
    }

    // A fresh player, and long enough for any left-over combo and best to expire.
    @BeforeEach
    void freshState() {
        CLIENT.field_1724 = new class_746();
        tick(12000);
    }

    private static void hit(float pitch, class_1937 world) {
        // Only the player's pitch varies between hits; every attack goes through the main hand
        // with a new entity and hit result.
        CLIENT.field_1724.pitch = pitch;
        AttackEntityCallback.EVENT.invoker()
                .interact(CLIENT.field_1724, world, class_1268.field_5808, new class_1297(), new class_3966());
    }

    private static void hit(float pitch) {
        hit(pitch, CLIENT_WORLD);
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }

    /**
     * Captures what the stub draw context prints for one HUD frame on a 320 by 240 screen; the
     * finally block restores System.out even if a listener throws, so later output is not
     * swallowed.
     */
    private static String render() {
        PrintStream out = System.out;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        System.setOut(new PrintStream(frame));
        try {
            HudRenderCallback.EVENT.invoker().onHudRender(new class_332(320, 240), new class_9779());
        } finally {
            System.setOut(out);
        }
        return frame.toString();
    }

    @Test
    void hitsOnTheClientWorldCount() {
        hit(0);
        hit(10);
        // This world's method_8608 gives false, and the expected count of 2 shows that this hit
        // must not count.
        hit(0, new class_1937(false));
        assertEquals(2, ComboManager.getComboCount());
        assertEquals(0.9f, ComboManager.getQuality(), 1e-6f);
        assertEquals(2, ComboManager.getMaxCombo());
    }

    @Test
    void damageAndTimeoutBreakTheCombo() {
        hit(0);
        CLIENT.field_1724.health = 15f;
        tick(1);
        assertEquals(0, ComboManager.getComboCount());
        assertEquals(1, ComboManager.getMaxCombo());

        hit(0);
        // The combo is expected to outlast 60 ticks after a hit and to end on the 61st.
        tick(60);
        assertEquals(1, ComboManager.getComboCount());
        tick(1);
        assertEquals(0, ComboManager.getComboCount());
    }

    @Test
    void hudDrawsTheComboOnlyWhileItRuns() {
        assertEquals("", render());
        hit(10);
        tick(2);
        assertEquals(List.of(
                "text \"Combo x1\" at 133.6,140.0 scale 1.10 color FF69A84D shadow",
                "text \"Best: 1\" at 139.0,150.0 scale 1.00 color FF8B5A2B shadow",
                "fill 134,162 to 187,166 color 88000000",
                "fill 134,162 to 171,166 color FF69A84D",
                "fill 134,158 to 185,159 color AAFFFFFF"), render().lines().toList());
    }

    @Test
    void qualityIsClampedAndTheFirstHitSetsTheAverage() {
        hit(-40);
        assertEquals(0f, ComboManager.getQuality());
    }

    @Test
    void bestResetsTwelveThousandTicksAfterTheRecordNotAfterEachHit() {
        hit(0);
        tick(6000);
        hit(0); // the combo has timed out, so this is no record
        // The second hit came 6000 ticks after the record, so 6000 + 5999 = 11999 ticks have
        // passed here and the next tick is the 12000th.
        tick(5999);
        assertEquals(1, ComboManager.getMaxCombo());
        tick(1);
        assertEquals(0, ComboManager.getMaxCombo());
    }

    @Test
    void rejoiningAtLowerHealthIsNoDamage() {
        hit(0);
        CLIENT.field_1724 = null;
        tick(1);
        CLIENT.field_1724 = new class_746();
        CLIENT.field_1724.health = 10f;
        tick(1);
        assertEquals(1, ComboManager.getComboCount());
    }

    @Test
    void bounceAndTimeoutBarFollowTheTicksSinceAHit() {
        hit(0);
        assertTrue(render().startsWith("text \"Combo x1\" at 131.2,140.0 scale 1.20 "));
        tick(4);
        assertTrue(render().startsWith("text \"Combo x1\" at 136.0,140.0 scale 1.00 "));
        tick(11);
        assertTrue(render().contains("fill 134,158 to 173,159 color AAFFFFFF"));
    }

    @Test
    void bestColourStepsAtAThresholdAndBlendsBetweenTwo() {
        for (int i = 0; i < 10; i++) hit(0);
        assertTrue(render().contains("\"Best: 10\" at 136.0,150.0 scale 1.00 color FF2E8B2E"));
        hit(0);
        hit(0);
        assertTrue(render().contains("\"Best: 12\" at 136.0,150.0 scale 1.00 color FF61B11B"));
    }
}
