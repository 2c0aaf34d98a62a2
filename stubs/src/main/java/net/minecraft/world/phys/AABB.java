// Stand-in for Minecraft's AABB: an axis-aligned box.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB m_82400_(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }

    /**
     * This stub counts the max edges as inside, unlike Minecraft, which excludes them.
     */
    public boolean m_82390_(Vec3 p) {
        return p.f_82479_ >= minX && p.f_82479_ <= maxX && p.f_82480_ >= minY && p.f_82480_ <= maxY && p.f_82481_ >= minZ && p.f_82481_ <= maxZ;
    }
}
