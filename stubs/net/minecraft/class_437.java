// Stand-in for Minecraft's Screen (no rendering).
package net.minecraft;

public class class_437 {
}
