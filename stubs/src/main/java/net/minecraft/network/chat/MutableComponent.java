// Stand-in for Minecraft's MutableComponent: a literal or translatable text with a style.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    /**
     * Keeps only the last format given; Minecraft's style combines formats such as bold with a
     * colour.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = format;
        return this;
    }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    @Override
    public String getString() {
        if (key == null) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            return String.format(LANGUAGE.getOrDefault(key, key), shown);
        } catch (IllegalFormatException e) {
            return LANGUAGE.getOrDefault(key, key);
        }
    }

    @Override public String toString() { return getString(); }
}
