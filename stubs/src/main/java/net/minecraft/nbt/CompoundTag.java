// Stand-in for Minecraft's CompoundTag: a map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag extends Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public CompoundTag() { super(null); }

    public void m_128359_(String k, String v) { map.put(k, v); }
    public void m_128405_(String k, int v) { map.put(k, v); }
    public void m_128379_(String k, boolean v) { map.put(k, (byte) (v ? 1 : 0)); }
    public void m_128356_(String k, long v) { map.put(k, v); }
    public void m_128347_(String k, double v) { map.put(k, v); }
    public void m_128362_(String k, UUID v) { map.put(k, v); }
    public void m_128365_(String k, Tag v) { map.put(k, v instanceof CompoundTag ? v : v.value); }

    /**
     * Values other than compounds come back in a fresh Tag each call, unlike Minecraft, which
     * returns the stored tag.
     */
    public Tag m_128423_(String k) {
        Object v = map.get(k);
        return v == null ? null : v instanceof CompoundTag c ? c : new Tag(v);
    }

    private Number num(String k) { return map.get(k) instanceof Number n ? n : 0; }
    public int m_128451_(String k) { return num(k).intValue(); }
    public long m_128454_(String k) { return num(k).longValue(); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public boolean m_128471_(String k) { return num(k).intValue() != 0; }
    public String m_128461_(String k) { return map.get(k) instanceof String s ? s : ""; }
    public UUID m_128342_(String k) { return (UUID) map.get(k); }
    public CompoundTag m_128469_(String k) { return map.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public boolean m_128441_(String k) { return map.containsKey(k); }
    public void m_128473_(String k) { map.remove(k); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        map.forEach((k, v) -> copy.map.put(k, v instanceof CompoundTag c ? c.m_6426_() : v));
        return copy;
    }

    @Override public String toString() { return map.toString(); }
}
