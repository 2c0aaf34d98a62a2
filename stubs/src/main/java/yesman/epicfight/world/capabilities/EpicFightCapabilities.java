// Stand-in for Epic Fight's capability lookup: one patch per entity, made on first ask.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class EpicFightCapabilities {
    public static final Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> FACTORIES = new HashMap<>();
    private static final Map<Entity, EntityPatch<?>> PATCHES = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends EntityPatch<?>> T getEntityPatch(Entity entity, Class<T> type) {
        if (entity == null) return null;
        EntityPatch<?> patch = PATCHES.get(entity);
        // The patch is made on the first lookup, whereas Epic Fight attaches it as a capability
        // when the entity is constructed.
        if (patch == null) {
            if (entity instanceof ServerPlayer) patch = new ServerPlayerPatch();
            else if (entity instanceof Player) patch = new PlayerPatch<>();
            else {
                Function<Entity, Supplier<EntityPatch<?>>> factory = FACTORIES.get(entity.m_6095_());
                if (factory == null) return null;
                patch = factory.apply(entity).get();
            }
            patch.onConstructed(entity);
            PATCHES.put(entity, patch);
        }
        return type.isInstance(patch) ? (T) patch : null;
    }

    public static ServerPlayerPatch getServerPlayerPatch(ServerPlayer player) {
        return getEntityPatch(player, ServerPlayerPatch.class);
    }
}
