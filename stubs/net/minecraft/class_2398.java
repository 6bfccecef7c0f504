// Stand-in for Minecraft's ParticleTypes.
package net.minecraft;

public class class_2398 {
    public static final Object field_11204 = "field_11204";
    public static final Object field_11203 = "field_11203";
}
