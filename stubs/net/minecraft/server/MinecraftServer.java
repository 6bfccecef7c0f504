// Stand-in for Minecraft's integrated server: queued tasks and the player's travel each tick.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Each tick runs queued tasks in order, then method_6091 with zero.
 */
public class MinecraftServer {
    public final class_3222 player;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(class_3222 player) {
        this.player = player;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        player.method_6091(new class_243(0, 0, 0));
    }
}
