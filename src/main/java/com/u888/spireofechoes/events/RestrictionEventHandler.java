/*
 * Blocks certain entities and spawns on the server side, treating any dimension whose location
 * path is "trials" differently from all others. In "trials", falling block entities are cancelled
 * as they join, and mob spawns of type NATURAL or CHUNK_GENERATION are cancelled as they finalize.
 * Elsewhere, entities from the "eeaabs" namespace and a few named types from "nightfall_invade"
 * and "roaring" are refused. Those named types are still allowed inside "trials", because that
 * check sits only in the else branch.
 */
package com.u888.spireofechoes.events;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "spireofechoes")
public class RestrictionEventHandler {

    @SubscribeEvent
    public static void onEntitySpawn(EntityJoinLevelEvent event) {
        // Returns at once when m_5776_ is true, so cancellation only runs on the other side.
        if (event.getLevel().m_5776_()) return;

        Entity entity = event.getEntity();

        // Only the path of the dimension's location is compared, so a "trials" dimension from any
        // namespace matches.
        if (event.getLevel().m_46472_().m_135782_().m_135815_().equals("trials")) {
            if (entity instanceof FallingBlockEntity) {
                event.setCanceled(true); return;
            }
        } else {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            // An entity type with no registry key is let through unchanged.
            if (id == null) return;

            String namespace = id.m_135827_();
            String path = id.m_135815_();

            // Every entity type in this namespace is cancelled, whatever its path.
            if ("eeaabs".equals(namespace)) {
                event.setCanceled(true); return;
            }
            if ("nightfall_invade".equals(namespace) && (path.equals("arterius") || path.equals("fallen_knight") || path.equals("scarlet_hunter"))) {
                event.setCanceled(true); return;
            }
            if ("roaring".equals(namespace) && path.equals("roaring_knight")) {
                event.setCanceled(true); return;
            }
        }
    }

    @SubscribeEvent
    public static void onNaturalSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getLevel().m_6018_().m_5776_()) return;

        if (event.getLevel().m_6018_().m_46472_().m_135782_().m_135815_().equals("trials")) {
            // Other spawn types, such as spawner or command spawns, are not cancelled here.
            if (event.getSpawnType() == MobSpawnType.NATURAL || event.getSpawnType() == MobSpawnType.CHUNK_GENERATION) {
                event.setSpawnCancelled(true);
            }
        }
    }
}
