// Stand-in for Minecraft's World: records each particle added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public final List<Object> particles = new ArrayList<>();

    public void method_8406(Object particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        particles.add(particle);
    }
}
