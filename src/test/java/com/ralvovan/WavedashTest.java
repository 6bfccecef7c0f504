/*
 * Runs the wavedash mod end to end in one JVM. Each test feeds lines of key names to
 * class_310.tick, which sets the key bindings, ticks the server player and then runs the mod's
 * end-of-tick handler. The test then checks the server player's velocity, the world's particle
 * list, the packets reaching the boost receiver, or the config file and screen.
 * WavedashConfigManager.get() is one shared live instance, so it is reset to defaults before every
 * test, and most tests build a new client so a new player starts at rest on the ground. Knot.start
 * runs once for the class, because a second run would register the handlers again.
 */
package com.ralvovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ralvovan.client.ClientHandling.ClientSideHandling;
import com.ralvovan.config.WavedashConfig;
import com.ralvovan.config.WavedashConfigManager;
import com.ralvovan.packet.WavedashPacket;
import com.ralvovan.physics.WavedashPhysics;
import com.ralvovan.state.WavedashTracker;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import me.shedaniel.autoconfig.AutoConfig;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.Knot;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

// Starts the mod once through the stand-in loader, then drives the game loop's one-tick step.
class WavedashTest {
    // Jumps, sneaks with forward held near the top of the jump, and takes the boost the tick after.
    private static final String[] BOOST = {"jump", "", "", "", "forward sneak", "forward sneak"};
    private static class_310 client;

    @BeforeAll
    static void start() throws Exception {
        // The file is deleted so that registering the config writes the defaults, which the first
        // test compares field by field; the path is relative to the working directory.
        Files.deleteIfExists(Path.of("config/ralvovan.json"));
        Knot.start();
    }

    @BeforeEach
    void defaultConfigAndFreshClient() throws Exception {
        WavedashConfig defaults = new WavedashConfig();
        // Only public fields are copied, from a new default instance into the shared live one,
        // because tests change fields the mod reads from that same instance.
        for (Field field : WavedashConfig.class.getFields()) field.set(WavedashConfigManager.get(), field.get(defaults));
        freshClient();
    }

    private static void freshClient() {
        client = new class_310();
        // An empty line splits to a single empty string, which matches no key, so this tick holds
        // nothing and leaves the player at rest on the ground.
        client.tick("");
    }

    private static class_3222 player() {
        // This is the server-side player that the physics acts on, not the client's field_1724.
        return client.server.player;
    }

    private static class_243 velocityAfter(String... lines) {
        // Each line is one tick; with no lines the current velocity is returned unchanged.
        for (String line : lines) client.tick(line);
        return player().method_18798();
    }

    private static void assertVelocity(double x, double y, double z, class_243 velocity) {
        assertEquals(x, velocity.field_1352, 1e-6, velocity::toString);
        assertEquals(y, velocity.field_1351, 1e-6, velocity::toString);
        assertEquals(z, velocity.field_1350, 1e-6, velocity::toString);
    }

    private static List<String> mixinsMergedInto(Class<?> target) {
        // The Mixin library marks each method it merges with @MixinMerged, so distinct annotation
        // values name the mixins applied; an untouched class gives an empty list.
        return Arrays.stream(target.getDeclaredMethods()).map(method -> method.getAnnotation(MixinMerged.class))
                .filter(Objects::nonNull).map(MixinMerged::mixin).distinct().toList();
    }

    @Test
    void startAppliesBothMixinsWritesTheDefaultConfigAndRegistersTheHandlers() throws Exception {
        assertEquals(List.of("com.ralvovan.client.mixin.ExampleClientMixin"), mixinsMergedInto(class_310.class));
        assertEquals(List.of("com.ralvovan.mixin.WavedashServerPlayerEntity"), mixinsMergedInto(class_3222.class));
        // Parsed JSON trees are compared, so pretty printing and field order in the file do not
        // matter.
        assertEquals(JsonParser.parseString(new Gson().toJson(new WavedashConfig())),
                JsonParser.parseString(Files.readString(Path.of("config/ralvovan.json"))));
        assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(WavedashPacket.ID));
        // Exactly one handler shows that the entrypoints ran only once.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.handlers.size());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int boostsSent(String... lines) {
        // Each count starts from a new grounded player, so earlier tests leave no airborne or
        // boost state.
        freshClient();
        ServerPlayNetworking.PlayPayloadHandler receiver = ServerPlayNetworking.RECEIVERS.get(WavedashPacket.ID);
        int[] sent = {0};
        // The send path looks the receiver up in RECEIVERS at each send, so this counting wrapper
        // sees every packet and still forwards it, leaving server behaviour unchanged.
        ServerPlayNetworking.RECEIVERS.put(WavedashPacket.ID, (payload, context) -> {
            sent[0]++;
            receiver.receive(payload, context);
        });
        velocityAfter(lines);
        ServerPlayNetworking.RECEIVERS.put(WavedashPacket.ID, receiver);
        return sent[0];
    }

    @Test
    void jumpThenSneakWithAMovementKeySendsOneBoostUntilLanding() {
        // Two jump-and-sneak arcs give two packets: one per airborne stretch, however many sneak
        // ticks follow.
        assertEquals(2, boostsSent("forward jump", "forward sneak", "forward sneak", "forward sneak",
                "forward jump", "forward sneak", "forward sneak", "forward sneak"));
        // Sneak already held on the jump tick sends nothing, and without a movement key nothing is
        // sent either.
        assertEquals(0, boostsSent("forward sneak jump", "forward sneak", "forward sneak"));
        assertEquals(0, boostsSent("jump", "sneak", "sneak"));
    }

    private static boolean accepted(class_243 boost, String before, String during) {
        client.tick(before);
        // The boost is sent directly between the two ticks, and the result shows whether the
        // server stored it after the second tick.
        ClientSideHandling.sendBoost(boost);
        client.tick(during);
        return WavedashPhysics.getBoost(player()) != null;
    }

    @Test
    void serverAcceptsABoostWhileAirborneAndSneaking() {
        assertTrue(accepted(new class_243(0.7, -0.7, 0), "jump", "sneak"));
        assertTrue(WavedashTracker.isWavedashing(player()));
    }

    @Test
    void serverRefusesBoostsOutsideItsRules() {
        class_243 valid = new class_243(0.7, -0.7, 0);
        // With no key before, the player is still grounded when the boost arrives.
        assertFalse(accepted(valid, "", "sneak"), "on ground");
        assertFalse(accepted(valid, "jump", ""), "not sneaking");
        freshClient();
        // Flying is set on the new player before it jumps, so the rule under test is the only one
        // broken.
        player().method_31549().field_7479 = true;
        assertFalse(accepted(valid, "jump", "sneak"), "flying");
        // Each vector breaks one rule while the state is valid: a NaN part, no horizontal part, a
        // horizontal length of about 5.06 (sqrt(4² + 3.1²)), an upward vertical, or a vertical of
        // -5.1.
        for (class_243 boost : List.of(new class_243(Double.NaN, -0.7, 0), new class_243(0, -0.7, 0),
                new class_243(4, -0.7, 3.1), new class_243(0.7, 0.1, 0), new class_243(0.7, -5.1, 0))) {
            freshClient();
            assertFalse(accepted(boost, "jump", "sneak"), boost::toString);
        }
    }

    @Test
    void serverDrivesTheBoostHoldsItsVerticalThenSlides() {
        // At yaw 0, forward gives the whole 0.7 along +z, and the vertical -0.7 is kept in place
        // of gravity.
        assertVelocity(0, -0.7, 0.7, velocityAfter(BOOST));
        // Touching ground damps the horizontal once: 0.7 × 0.6 = 0.42.
        assertVelocity(0, -0.7, 0.7 * 0.6, velocityAfter("")); // landing tick
        double speed = 0.7 * 0.6;
        // First slide tick: 0.42 × 1.4 × 0.6 = 0.3528, with the vertical zero on the ground.
        for (int tick = 1; tick <= 6; tick++) {
            speed *= tick <= 5 ? 1.4 * 0.6 : 0.6; // traction over slidePhaseDuration ticks, then ground damping alone
            assertVelocity(0, 0, speed, velocityAfter(""));
        }
    }

    @Test
    void verticalIsHeldOnlyWithinTheAirPhaseAndUnderMaxBoostSpeed() {
        WavedashConfig config = WavedashConfigManager.get();
        config.maxBoostSpeed = 0.5;
        // With 0.7 above maxBoostSpeed the hold is skipped and one tick of gravity gives -0.7 -
        // 0.08 = -0.78.
        assertVelocity(0, -0.78, 0.7, velocityAfter(BOOST));
        freshClient();
        config.maxBoostSpeed = 1;
        config.airPhaseDuration = 1;
        // With a one-tick air phase the hold has already ended, so gravity gives the same -0.78.
        assertVelocity(0, -0.78, 0.7, velocityAfter(BOOST));
    }

    @Test
    void slideIsCappedScaledByTractionAndStoppedBelowMinimumSpeed() {
        WavedashConfig config = WavedashConfigManager.get();
        config.maxSlideSpeed = 0.3;
        velocityAfter(BOOST);
        // Landing tick, then one slide tick: the speed is capped to 0.3, then 0.3 × 1.4 × 0.6 =
        // 0.252.
        assertVelocity(0, 0, 0.3 * 1.4 * 0.6, velocityAfter("", ""));
        freshClient();
        config.traction = 0.1;
        velocityAfter(BOOST);
        // Traction 0.1 shrinks the slide (0.42 × 0.1 × 0.6 = 0.0252) until it falls below the
        // minimum speed and is zeroed within three ticks.
        assertVelocity(0, 0, 0, velocityAfter("", "", ""));
    }

    @Test
    void boostFollowsTheStrafeKeysRotatedByYaw() {
        double diagonal = 0.7 / Math.sqrt(2);
        // Forward plus right at yaw 90 splits 0.7 evenly, so each horizontal part is 0.7 / √2 ≈
        // 0.495, both negative.
        assertVelocity(-diagonal, -0.7, -diagonal, velocityAfter("yaw 90 jump", "", "", "", "forward right sneak", "forward right sneak"));
    }

    @Test
    void landingAfterABoostBurstsTwelveParticlesThenTrailsTheSlide() {
        List<Integer> counts = new ArrayList<>();
        for (String line : new String[] {"jump", "", "", "", "forward sneak", "forward sneak", "", "", "", "", "", "", ""}) {
            int before = client.world.particles.size();
            client.tick(line);
            counts.add(client.world.particles.size() - before);
        }
        // The landing tick adds 13 particles, each of the next five slide ticks adds one, and none
        // come once the slide stops.
        assertEquals(List.of(0, 0, 0, 0, 0, 0, 13, 1, 1, 1, 1, 1, 0), counts);
    }

    @Test
    void editedConfigFileChangesTheBoostOnTheNextStart(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/ralvovan.json"), "{\"boostStrength\": 1.5}");
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow()));
        // The child JVM reuses this JVM's options and class path, so the same agent setup applies
        // mixins there too.
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), Knot.class.getName()));
        // The temporary directory becomes the working directory, so the mod reads the edited
        // config file, and the example key lines arrive on standard input.
        Process start = new ProcessBuilder(command).directory(dir.toFile())
                .redirectInput(Path.of("../examples/wavedash.txt").toAbsolutePath().toFile()).start();
        // Reading to the end blocks until the child closes its output after standard input runs
        // out.
        String output = new String(start.getInputStream().readAllBytes());
        // Past maxBoostSpeed, so gravity acts on the vertical.
        assertTrue(output.contains("tick 4 pos (0.000, 0.060, 1.500) vel (0.000, -0.780, 1.500)"), output);
    }

    @Test
    void modMenuFactoryBuildsTheScreenOfTheRegisteredConfig() throws Exception {
        class_437 parent = new class_437();
        // The first modmenu entrypoint's factory should wrap the given parent and the live config
        // instance.
        AutoConfig.ConfigScreen screen = (AutoConfig.ConfigScreen) Knot.entrypoints("modmenu", ModMenuApi.class).get(0)
                .getModConfigScreenFactory().create(parent);
        assertSame(parent, screen.parent);
        assertSame(WavedashConfigManager.get(), screen.config);
    }
}
