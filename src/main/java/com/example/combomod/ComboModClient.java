package com.example.combomod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_310;

public class ComboModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Tick callback (end of client tick)
        ClientTickEvents.END_CLIENT_TICK.register(ComboManager::tick);

        // Attack callback: each hit the player lands counts, on the client only (in singleplayer the
        // integrated server fires it too)
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.method_8608()) ComboManager.onAttack(player.method_36455());
            return class_1269.field_5811;
        });

        // Render HUD each frame; use the HudRenderCallback signature: (class_332 context, class_9779 tickCounter)
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            // Fetches the client instance each frame and draws the HUD from the state the tick
            // handler last updated.
            ComboHud.render(context, class_310.method_1551());
        });
    }
}
