// Stand-in for Minecraft's NBT Tag: wraps one stored value.
package net.minecraft.nbt;

public class Tag {
    final Object value;

    Tag(Object value) { this.value = value; }
}
