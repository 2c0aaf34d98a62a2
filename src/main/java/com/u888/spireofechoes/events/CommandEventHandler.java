/*
 * Registers the spireofechoes command tree and implements each subcommand as a static method that
 * acts on tower sessions, keys or dash effect entities and reports back through the command
 * source. Tower actions go through TowerSessionManager and the session's active boss and current
 * floor, and raid entry goes through WraithonSessionManager. Handlers return 1 when they finish
 * and 0 when they stop early, and that integer is the command result Brigadier hands back. giveKey
 * and enterTower are linked through the int "Sealed" tag on the key item, which giveKey writes and
 * enterTower reads.
 */
package com.u888.spireofechoes.events;

import com.hm.efn.gameasset.animations.EFNMurasamaAnimations;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.core.init.ItemInit;
import com.u888.spireofechoes.entity.FlamingThunderDashEffect;
import com.u888.spireofechoes.manager.TowerDifficulty;
import com.u888.spireofechoes.manager.TowerSession;
import com.u888.spireofechoes.manager.TowerSessionManager;
import com.u888.spireofechoes.manager.WraithonSessionManager;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

@Mod.EventBusSubscriber(modid = "spireofechoes")
public class CommandEventHandler {

    /**
     * Builds every subcommand as a child of a single "spireofechoes" literal and registers them in
     * one call, so each is typed as "spireofechoes <sub> ...".
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Only the bare spire_enter has no requires predicate, so any source may run it; its
        // optional "kat" argument, limited to 1..13, and every other subcommand sit behind the
        // m_6761_(2) predicate. Bare spire_enter passes -1 as the floor, which enterTower treats
        // as "no floor given".
        LiteralArgumentBuilder<CommandSourceStack> mainBuilder = Commands.m_82127_("spireofechoes")
                .then(Commands.m_82127_("spire_enter")
                        .executes(context -> enterTower(context.getSource(), context.getSource().m_81375_(), -1))
                        .then(Commands.m_82129_("kat", IntegerArgumentType.integer(1, 13))
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> enterTower(context.getSource(), context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "kat")))))

                .then(Commands.m_82127_("killboss")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> killBoss(context.getSource(), context.getSource().m_81375_())))

                .then(Commands.m_82127_("skip")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> skipFloor(context.getSource(), context.getSource().m_81375_())))

                .then(Commands.m_82127_("wraithon_enter")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> enterWraithon(
                                        context.getSource(),
                                        EntityArgument.m_91474_(context, "target")
                                ))))

                .then(Commands.m_82127_("give_key")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"sealed", "unsealed"}, builder))
                                        .executes(context -> giveKey(
                                                context.getSource(),
                                                EntityArgument.m_91474_(context, "target"),
                                                StringArgumentType.getString(context, "type")
                                        )))))

                .then(Commands.m_82127_("animcontrol")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("action", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{
                                        "murasamadash"
                                }, builder))
                                .executes(context -> handleAnimControl(
                                        context.getSource(),
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "action")))));

        // Nothing in the tree exists until this single registration of the root builder.
        dispatcher.register(mainBuilder);
    }

    /**
     * The action is lowercased first, so "MurasamaDash" and "murasamadash" both match; any other
     * word reports an error and yields 0.
     */
    private static int handleAnimControl(CommandSourceStack source, ServerPlayer player, String action) {
        return switch (action.toLowerCase()) {
            case "murasamadash" -> playMurasamaDash(source, player);
            default -> {
                source.m_81352_(Component.m_237113_("Unknown animcontrol action: " + action));
                yield 0;
            }
        };
    }

    /**
     * Returns 0 only when the player's level is not a ServerLevel; a missing Epic Fight patch
     * still reports OK and returns 1.
     */
    private static int playMurasamaDash(CommandSourceStack source, ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            source.m_81352_(Component.m_237113_("Must be called from a server level."));
            return 0;
        }

        Vec3 look = player.m_20154_();
        Vec3 pos = player.m_20182_();

        // Spawn seven effect variants trailing behind the player along the look direction
        for (int variant = 1; variant <= 7; variant++) {
            // When the entity type yields null, that variant is skipped and the loop goes on, so
            // fewer than seven effects can appear.
            FlamingThunderDashEffect effect =
                    EntityInit.FLAMING_THUNDER_DASH_EFFECT.get().m_20615_(serverLevel);
            if (effect != null) {
                effect.setVariant(variant);
                // Variants step back 0.2 blocks each along the look vector, so variant 1 sits at
                // offset 0 and variant 7 at 1.2. Only the x and z look components are used and y
                // stays at the player's height, which keeps the trail level even when looking up
                // or down.
                double offset = (variant - 1) * 0.2;
                // Each effect takes the player's yaw with pitch 0, so the whole trail faces the
                // player's heading.
                effect.m_7678_(
                        pos.f_82479_ - look.f_82479_ * offset,
                        pos.f_82480_,
                        pos.f_82481_ - look.f_82481_ * offset,
                        player.m_146908_(), 0
                );
                serverLevel.m_7967_(effect);
            }
        }

        // The dash animation is played with a 0.2f value after the effects are spawned; without a
        // patch only the error message below is sent.
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch != null) {
            patch.getAnimator().playAnimation(
                    EFNMurasamaAnimations.HF_MURASAMA_DASH_X,
                    0.2f
            );
        } else {
            source.m_81352_(Component.m_237113_("ServerPlayerPatch null — EpicFight patch yüklenemedi."));
        }

        source.m_288197_(() -> Component.m_237113_("§6[Murasama Dash]§r OK."), false);
        return 1;
    }


    /**
     * kat is -1 for the plain command and 1..13 when the floor argument is given.
     */
    private static int enterTower(CommandSourceStack source, ServerPlayer player, int kat) {
        boolean hasUnsealedKey = false;
        // Scans the f_35974_ list of the player's inventory for UNKNOWN_KEY stacks that carry a
        // tag.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() == ItemInit.UNKNOWN_KEY.get() && stack.m_41782_()) {
                // A key counts as unsealed when its "Sealed" int reads 0; giveKey writes 0 for
                // "unsealed" and 1 for anything else.
                if (stack.m_41783_().m_128451_("Sealed") == 0) {
                    hasUnsealedKey = true; break;
                }
            }
        }
        // A player who passes m_20310_(2) can enter without holding an unsealed key.
        if (!hasUnsealedKey && !player.m_20310_(2)) {
            player.m_213846_(Component.m_237115_("spireofechoes.message.need_unsealed_key"));
            return 0;
        }

        // A player already in a session is refused, so one player never holds two sessions at once
        // through this command.
        if (TowerSessionManager.getSession(player) != null) {
            player.m_213846_(Component.m_237115_("spireofechoes.message.active_session"));
            return 0;
        }

        // With a floor given, a session starts directly at that floor for the player alone, and
        // only if findAvailableSlot does not return -1; otherwise tryEnterSpire handles entry.
        TowerDifficulty difficulty = TowerSessionManager.getPlayerDifficulty(player);
        if (kat > 0) {
            int slot = TowerSessionManager.findAvailableSlot(player);
            if (slot != -1) TowerSessionManager.startSession(List.of(player), kat, difficulty, slot);
        } else {
            TowerSessionManager.tryEnterSpire(player, difficulty);
        }
        return 1;
    }

    private static int giveKey(CommandSourceStack source, ServerPlayer target, String typeString) {
        // 0 = unsealed, 1 = sealed
        int sealedState = typeString.equalsIgnoreCase("unsealed") ? 0 : 1;

        // Each call builds a fresh key tagged with the target's name under "OwnerName" and the
        // sealed state.
        ItemStack key = new ItemStack(ItemInit.UNKNOWN_KEY.get());
        CompoundTag tag = key.m_41784_();
        tag.m_128359_("OwnerName", target.m_6302_());
        tag.m_128405_("Sealed", sealedState);

        // When the inventory call returns false, m_36176_ is used with the same stack instead.
        if (!target.m_150109_().m_36054_(key)) {
            target.m_36176_(key, false);
        }

        source.m_288197_(() -> Component.m_237113_("Anahtar başarıyla " + target.m_6302_() + " adlı oyuncuya verildi! (" + typeString + ")"), true);
        return 1;
    }

    /**
     * Fails with 0 when the player has no session, or when the active boss is null or fails the
     * m_6084_ check.
     */
    private static int killBoss(CommandSourceStack source, ServerPlayer player) {
        TowerSession session = TowerSessionManager.getSession(player);
        if (session == null) {
            source.m_81352_(Component.m_237115_("spireofechoes.message.no_session"));
            return 0;
        }

        LivingEntity boss = session.getActiveBoss();
        if (boss != null && boss.m_6084_()) {
            // The type's name is read before m_146870_ runs, so the message lambda gets a fixed
            // value.
            String bossName = boss.m_6095_().m_20675_();
            boss.m_146870_();
            // The session's reference is cleared so it no longer points at the removed boss.
            session.setActiveBoss(null);
            source.m_288197_(() -> Component.m_237110_("spireofechoes.message.force_discarded", bossName), true);
            return 1;
        } else {
            source.m_81352_(Component.m_237115_("spireofechoes.message.no_boss"));
            return 0;
        }
    }

    /**
     * Clears any boss and then hands the floor change to TowerSessionManager.advanceFloor; without
     * a session it returns 0.
     */
    private static int skipFloor(CommandSourceStack source, ServerPlayer player) {
        TowerSession session = TowerSessionManager.getSession(player);
        if (session == null) {
            source.m_81352_(Component.m_237115_("spireofechoes.message.no_session"));
            return 0;
        }

        // Only a boss that passes m_6084_ is removed, but the reference below is cleared in every
        // case.
        if (session.getActiveBoss() != null && session.getActiveBoss().m_6084_()) {
            session.getActiveBoss().m_146870_();
        }
        session.setActiveBoss(null);
        // The floor is read before advanceFloor is called, so the message shows the value the
        // session held before advancing.
        int currentFloor = session.getCurrentFloor();
        source.m_288197_(() -> Component.m_237110_("spireofechoes.message.skipping_floor", currentFloor), true);

        TowerSessionManager.advanceFloor(player);
        return 1;
    }

    /**
     * Starts a raid for the chosen target and always returns 1.
     */
    private static int enterWraithon(CommandSourceStack src, ServerPlayer target) {
        WraithonSessionManager.startRaid(target);
        return 1;
    }
}
