// Stand-in for Minecraft's ServerPlayerEntity: abilities and plain movement in travel.
package net.minecraft;

public class class_3222 extends class_1297 {
    private final class_1656 abilities = new class_1656();

    public class_3222(class_1937 world) {
        super(world);
    }

    public class_1656 method_31549() {
        return abilities;
    }

    // Moves by the velocity onto the ground at y = 0; gravity in the air, horizontal damping on the ground.
    public void method_6091(class_243 movementInput) {
        class_243 v = velocity;
        pos = new class_243(pos.field_1352 + v.field_1352, Math.max(0, pos.field_1351 + v.field_1351), pos.field_1350 + v.field_1350);
        onGround = pos.field_1351 == 0;
        double damping = onGround ? 0.6 : 1;
        method_18800(v.field_1352 * damping, onGround ? 0 : v.field_1351 - 0.08, v.field_1350 * damping);
    }
}
