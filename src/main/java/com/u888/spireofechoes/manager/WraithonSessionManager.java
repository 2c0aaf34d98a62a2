/*
 * Runs one shared raid against a boss in the trials dimension, keeping all state in static fields
 * that every caller sees. startRaid refuses while a raid is active and gathers key holders from
 * the sender's party, or the sender alone. It then loads the arena chunk, moves the group there,
 * records their UUIDs and spawns a boss whose stats grow with group size. resetRaid discards the
 * boss if it is still alive and clears the shared state so another raid can begin.
 */
package com.u888.spireofechoes.manager;

import com.u888.spireofechoes.core.init.ItemInit;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class WraithonSessionManager {
    public static boolean isRaidActive = false;
    public static final List<UUID> raidMembers = new ArrayList<>();
    public static LivingEntity activeBoss = null;
    /**
     * Set to the wall-clock time in milliseconds when a raid starts.
     */
    public static long lastHitTime = 0;

    // Arena Koordinatı
    private static final BlockPos ARENA_POS = new BlockPos(-307, 8, -219);
    private static final String BOSS_ID = "wraithon:wraithon";

    public static void startRaid(ServerPlayer sender) {
        if (isRaidActive) {
            sender.m_213846_(Component.m_237115_("spireofechoes.message.wraithon_occupied"));
            return;
        }

        // Trials dünyasını bul
        ResourceKey<Level> trialsDim = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spireofechoes", "trials"));
        ServerLevel targetWorld = sender.f_8924_.m_129880_(trialsDim);

        // If the trials level is not available, the method returns without telling the sender
        // anything.
        if (targetWorld == null) return;

        List<ServerPlayer> validMembers = new ArrayList<>();
        var teamOpt = FTBTeamsAPI.api().getManager().getTeamForPlayer(sender);

        // In a party, only online members in the sender's level within 30 blocks of the sender who
        // hold a key join. The sender qualifies at distance 0. Outside a party, only the sender is
        // checked.
        if (teamOpt.isPresent() && teamOpt.get().isPartyTeam()) {
            for (ServerPlayer member : teamOpt.get().getOnlineMembers()) {
                // FTB Teams desteği burada (30 blok mesafe kontrolü ile)
                if (member.m_9236_() == sender.m_9236_() && member.m_20270_(sender) <= 30.0f) {
                    // Keys are only checked here, never consumed. The sender also goes through
                    // this check, so teammates who hold a key can enter without a sender who
                    // doesn't.
                    if (hasAnyKey(member)) validMembers.add(member);
                }
            }
        } else {
            if (hasAnyKey(sender)) validMembers.add(sender);
        }

        if (validMembers.isEmpty()) {
            sender.m_213846_(Component.m_237115_("spireofechoes.message.need_any_key"));
            return;
        }

        // Cleared before filling, so only the UUIDs of this raid's group remain.
        raidMembers.clear();
        // Shifting the block coordinates right by 4 gives chunk coordinates that round toward
        // negative infinity: -307 >> 4 is -20 and -219 >> 4 is -14. The true flag asks for that
        // chunk to be loaded before anyone arrives.
        targetWorld.m_7726_().m_62227_(ARENA_POS.m_123341_() >> 4, ARENA_POS.m_123343_() >> 4, true);

        for (ServerPlayer member : validMembers) {
            raidMembers.add(member.m_20148_());
            member.m_8999_(targetWorld, ARENA_POS.m_123341_(), ARENA_POS.m_123342_(), ARENA_POS.m_123343_(), 0, 0);
            member.m_213846_(Component.m_237110_("spireofechoes.message.wraithon_enter", validMembers.size()));
        }

        // The active flag is set only after every member has been moved, and lastHitTime starts
        // counting from this moment.
        isRaidActive = true;
        lastHitTime = System.currentTimeMillis();
        spawnScaledBoss(targetWorld, validMembers.size());
    }

    private static boolean hasAnyKey(ServerPlayer player) {
        // Only the stacks in this one inventory list are scanned, and the first match returns
        // true.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() == ItemInit.UNKNOWN_KEY.get()) {
                return true;
            }
        }
        return false;
    }

    private static void spawnScaledBoss(ServerLevel level, int memberCount) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(BOSS_ID));
        if (type == null) return;
        Entity entity = type.m_20615_(level);
        if (entity instanceof LivingEntity boss) {
            boss.m_6034_(ARENA_POS.m_123341_() + 0.5, ARENA_POS.m_123342_(), ARENA_POS.m_123343_() + 0.5);

            // Ek oyuncu başına %25 artış
            double multiplier = 1.0 + (memberCount - 1) * 0.25;
            double scaledHealth = 4000.0 * multiplier;
            double scaledDamage = 60.0 * multiplier;

            // Each attribute is changed only if the entity has it. Current health is also raised
            // to scaledHealth so the boss does not start below the new value.
            if (boss.m_21051_(Attributes.f_22276_) != null) {
                boss.m_21051_(Attributes.f_22276_).m_22100_(scaledHealth);
                boss.m_21153_((float) scaledHealth);
            }
            if (boss.m_21051_(Attributes.f_22281_) != null) {
                boss.m_21051_(Attributes.f_22281_).m_22100_(scaledDamage);
            }

            // Armor negation stays at a fixed 30 whatever the group size, while stun armor scales
            // with the multiplier.
            setEpicAttribute(boss, "epicfight:armor_negation", 30.0);
            setEpicAttribute(boss, "epicfight:stun_armor", 200.0 * multiplier);

            boss.m_20049_("wraithon_boss");
            boss.m_20049_("spire_boss");

            level.m_7967_(boss);
            // activeBoss is set only after the entity has been added to the level, and resetRaid
            // later uses it to remove the boss.
            activeBoss = boss;

            // SCALE KOMUTU
            MinecraftServer server = level.m_7654_();
            if (server != null) {
                // The command targets the boss by its string id and runs through the server's
                // dispatcher with a source derived from the server's own command source.
                String cmd = "scale set 1.5 " + boss.m_20149_();
                server.m_129892_().m_230957_(server.m_129893_().m_81325_(4).m_81324_(), cmd);
            }
        }
    }

    private static void setEpicAttribute(LivingEntity entity, String id, double val) {
        String[] parts = id.split(":");
        // An id without a colon gets an empty path. Attributes that are not registered, or that
        // the entity lacks, are skipped without an error.
        ResourceLocation rl = new ResourceLocation(parts[0], parts.length > 1 ? parts[1] : "");
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(rl);
        if (attr != null && entity.m_21051_(attr) != null) entity.m_21051_(attr).m_22100_(val);
    }

    public static void resetRaid() {
        // The boss is discarded only if it is still alive, but the shared fields are cleared in
        // every case.
        if (activeBoss != null && activeBoss.m_6084_()) activeBoss.m_146870_();
        isRaidActive = false;
        raidMembers.clear();
        activeBoss = null;
    }
}
