// Stands in for the game with its loader: loads the mod from fabric.mod.json and plays commands.
import com.example.combomod.ComboManager;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.api.ClientModInitializer;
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

public class StandInGame {
    private static final Pattern CLIENT_ENTRYPOINT = Pattern.compile("\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        String modJson;
        try (InputStream in = StandInGame.class.getResourceAsStream("/fabric.mod.json")) {
            modJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first entry under client is found, and only when it is written as a plain
        // string; Fabric Loader parses the JSON and runs every listed client entrypoint, including
        // object entries.
        Matcher entrypoint = CLIENT_ENTRYPOINT.matcher(modJson);
        if (!entrypoint.find()) throw new IllegalStateException("fabric.mod.json names no client entrypoint");
        ((ClientModInitializer) Class.forName(entrypoint.group(1)).getDeclaredConstructor().newInstance())
                .onInitializeClient();

        class_310 client = class_310.method_1551();
        client.field_1724 = new class_746();
        class_1937 world = new class_1937(true);
        class_1297 target = new class_1297();
        for (String command : args) {
            String[] parts = command.split(":", 2);
            switch (parts[0]) {
                case "hit" -> {
                    client.field_1724.pitch = Float.parseFloat(parts[1]);
                    AttackEntityCallback.EVENT.invoker()
                            .interact(client.field_1724, world, class_1268.field_5808, target, new class_3966());
                }
                case "hp" -> client.field_1724.health = Float.parseFloat(parts[1]);
                case "tick" -> {
                    for (int i = Integer.parseInt(parts[1]); i > 0; i--) {
                        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                    }
                }
                case "render" -> HudRenderCallback.EVENT.invoker().onHudRender(new class_332(320, 240), new class_9779());
                case "leave" -> client.field_1724 = null;
                case "join" -> client.field_1724 = new class_746();
                default -> {
                    System.out.println("unknown command: " + command);
                    continue;
                }
            }
            System.out.printf(Locale.ROOT, "%s -> combo %d, quality %.2f, best %d%n", command,
                    ComboManager.getComboCount(), ComboManager.getQuality(), ComboManager.getMaxCombo());
        }
    }
}
