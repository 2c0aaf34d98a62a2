// Stand-in for Minecraft's Registry: only used as a type marker for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
