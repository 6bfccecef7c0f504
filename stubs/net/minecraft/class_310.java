// Stand-in for Minecraft's client: world, both players, the integrated server, and the game loop reading the keys held each tick from standard input.
package net.minecraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;
    public final class_1937 world = new class_1937();
    public final MinecraftServer server = new MinecraftServer(new class_3222(world));
    public final class_746 field_1724 = new class_746(world);
    public final class_315 field_1690 = new class_315();
    private int ticks;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1514() {
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> System.out.println(tick(line)));
    }

    public String tick(String line) {
        List<String> keys = Arrays.asList(line.trim().split("\\s+"));
        class_3222 player = server.player;
        field_1690.field_1894.pressed = keys.contains("forward");
        field_1690.field_1881.pressed = keys.contains("back");
        field_1690.field_1913.pressed = keys.contains("left");
        field_1690.field_1849.pressed = keys.contains("right");
        field_1690.field_1903.pressed = keys.contains("jump");
        player.sneaking = field_1724.sneaking = field_1690.field_1832.pressed = keys.contains("sneak");
        if (keys.contains("yaw")) player.yaw = field_1724.yaw = Float.parseFloat(keys.get(keys.indexOf("yaw") + 1));
        if (field_1690.field_1903.pressed && player.onGround) player.method_18800(player.velocity.field_1352, 0.42, player.velocity.field_1350);
        int particles = world.particles.size();
        // The integrated server ticks inside the client tick here, whereas in Minecraft it runs on
        // its own thread.
        server.tick();
        field_1724.pos = player.pos;
        field_1724.velocity = player.velocity;
        field_1724.onGround = player.onGround;
        ClientTickEvents.END_CLIENT_TICK.handlers.forEach(handler -> handler.onEndTick(this));
        return String.format("tick %d pos %s vel %s onGround %b particles %d", ++ticks, player.pos, player.velocity, player.onGround, world.particles.size() - particles);
    }
}
