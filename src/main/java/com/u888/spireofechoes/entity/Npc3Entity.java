/*
 * Fixed NPC that serves as the trial entrance. On the server, a main-hand click collects the names
 * of online players who have an entry in TowerSessionManager.activeSessions into a tag sent to the
 * client. At the same time it stores each such player's UUID in the clicking player's persistent
 * data, keyed by an option ID counting up from 100. The client builds the dialogue tree from that
 * tag, with difficulty leaves 10–13 and one spectate leaf per name, and handleNpcInteraction maps
 * the chosen ID back to a difficulty or, through the stored UUID, to a spectate target. Each
 * m_8119_ call also pins the entity to fixed coordinates in any dimension whose path contains
 * "trials".
 */
package com.u888.spireofechoes.entity;

import com.p1nero.dialog_lib.api.component.DialogNode;
import com.p1nero.dialog_lib.api.entity.custom.IEntityNpc;
import com.p1nero.dialog_lib.client.screen.DialogueScreen;
import com.p1nero.dialog_lib.client.screen.builder.StreamDialogueScreenBuilder;
import com.u888.spireofechoes.manager.TowerDifficulty;
import com.u888.spireofechoes.manager.TowerSessionManager;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * NPC 3 - 试炼入口NPC
 * 在 trials 维度中固定于指定位置，不可受伤、不可推动
 * 交互: 右键打开对话，可选择难度进入试炼或观战其他玩家
 */
public class Npc3Entity extends PathfinderMob implements IEntityNpc, GeoEntity {
    /**
     * GeckoLib animation cache for this instance, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Npc3Entity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.0D); // Static NPC
    }

    /**
     * No other goal is added, so the goal selector never gives this entity anything to walk
     * toward.
     */
    @Override
    protected void m_8099_() {
        // Only look at player
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 15.0f, 1.0f));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false; // Do not allow NPCs to be damaged
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * Empty body: the incoming entity is ignored.
     */
    @Override
    protected void m_7324_(Entity entity) {
    }

    /**
     * Empty body: the requested velocity change is dropped.
     */
    @Override
    public void m_5997_(double x, double y, double z) {
    }

    /**
     * Returns false whatever the distance to the nearest player is.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Server side only, and the match is a substring test on the path of the level's key, so
        // any dimension whose path contains "trials" qualifies, not just one exact name.
        if (!this.m_9236_().m_5776_()) {
            if (this.m_9236_().m_46472_().m_135782_().m_135815_().contains("trials")) {
                double targetX = 6357.5;
                double targetY = 73.0;
                double targetZ = 5422.5;
                
                // Teleports only when m_20275_ for the target exceeds 0.01, so an entity already
                // on the spot is left alone; velocity is then zeroed so it does not drift away
                // before the next call.
                if (this.m_20275_(targetX, targetY, targetZ) > 0.01) {
                    this.m_6021_(targetX, targetY, targetZ);
                    this.m_20334_(0, 0, 0);
                }
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // One looping "normal" animation with transition length 0, set again on every evaluation.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, (state) -> {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("normal"));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The list is built only on the server and only for the main hand, so one click yields one
        // dialogue; CONSUME is returned in every case, including client side and off hand.
        if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer serverPlayer) {
                // 准备观战目标列表
                CompoundTag tag = new CompoundTag();
                int count = 0;
                // Session owners not found in the server's player list are skipped, and count only
                // advances for found ones, so indices stay dense: with three sessions where the
                // second player is offline, the other two get indices 0 and 1 and option IDs 100
                // and 101.
                for (UUID uuid : TowerSessionManager.activeSessions.keySet()) {
                    ServerPlayer sp = serverPlayer.f_8924_.m_6846_().m_11259_(uuid);
                    if (sp != null) {
                        // Only the display name goes to the client; the UUID stays in the
                        // clicker's persistent data so the server can resolve the chosen option ID
                        // later.
                        tag.m_128359_("ActivePlayerName_" + count, sp.m_6302_());
                        // 为选项 ID 预留 100-200 的空间，存储玩家的数字 ID 映射关系
                        serverPlayer.getPersistentData().m_128362_("SpectateTarget_" + (100 + count), sp.m_20148_());
                        count++;
                    }
                }
                // Written after the loop so it equals the number of names actually stored, which
                // the client uses as its loop bound.
                tag.m_128405_("ActivePlayerCount", count);
                // 发送对话数据包
                this.sendDialogTo(serverPlayer, tag);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public DialogueScreen getDialogueScreen(CompoundTag tag) {
        // Build Simple dialog screen using builder
        StreamDialogueScreenBuilder builder = new StreamDialogueScreenBuilder(this, "spireofechoes");
        DialogNode root = new DialogNode(Component.m_237115_("dialogue.spireofechoes.silas.greeting"), Component.m_237119_()); 
        
        // 选择难度/进入试炼
        DialogNode enterNode = new DialogNode(Component.m_237115_("dialogue.spireofechoes.silas.difficulty_pick"), Component.m_237115_("dialogue.spireofechoes.silas.start_battle")); 
        // IDs 10–13 map in this order to EASY, NORMAL, HARD and HELL in handleNpcInteraction.
        enterNode.addLeaf(Component.m_237115_("dialogue.spireofechoes.silas.easy"), 10);
        enterNode.addLeaf(Component.m_237115_("dialogue.spireofechoes.silas.normal"), 11);
        enterNode.addLeaf(Component.m_237115_("dialogue.spireofechoes.silas.hard"), 12);
        enterNode.addLeaf(Component.m_237115_("dialogue.spireofechoes.silas.hell"), 13);
        root.addChild(enterNode);

        // 动态生成的观战列表，不论是否有人，始终存在入口
        int count = tag.m_128451_("ActivePlayerCount");
        // The spectate node is added even with no active players; only its prompt text and its
        // leaves change.
        DialogNode specNode = new DialogNode(count > 0 ? Component.m_237115_("dialogue.spireofechoes.silas.spectate_prompt") : Component.m_237115_("dialogue.spireofechoes.silas.spectate_empty"), Component.m_237115_("dialogue.spireofechoes.silas.watch_battle")); 
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Leaf ID 100 + i matches the SpectateTarget_ key written at the same index on the
                // server.
                String name = tag.m_128461_("ActivePlayerName_" + i);
                // 使用100+i 作为 ID，通过 persistentData 获取真实的 UUID
                specNode.addLeaf(Component.m_237110_("dialogue.spireofechoes.silas.spectate_player", name), 100 + i);
            }
        } else {
            // ID 99 matches no branch in handleNpcInteraction, so choosing it only ends the
            // conversation.
            specNode.addLeaf(Component.m_237115_("dialogue.spireofechoes.silas.back"), 99);
        }
        root.addChild(specNode);

        return builder.buildWith(root);
    }

    @Override
    public void handleNpcInteraction(ServerPlayer player, int interactionID) {
        // Difficulty Selection (10-13)
        if (interactionID >= 10 && interactionID <= 13) {
            // EASY covers ID 10; IDs 11–13 replace it.
            TowerDifficulty diff = TowerDifficulty.EASY;
            if (interactionID == 11) diff = TowerDifficulty.NORMAL;
            else if (interactionID == 12) diff = TowerDifficulty.HARD;
            else if (interactionID == 13) diff = TowerDifficulty.HELL;
            
            // The difficulty is stored first and then passed again to tryEnterSpire.
            TowerSessionManager.setPlayerDifficulty(player, diff);
            TowerSessionManager.tryEnterSpire(player, diff);
        } 
        // Spectator Selection (100-199)
        else if (interactionID >= 100 && interactionID < 200) {
            String key = "SpectateTarget_" + interactionID;
            // An option ID with no stored key does nothing apart from closing the conversation.
            if (player.getPersistentData().m_128441_(key)) {
                UUID targetId = player.getPersistentData().m_128342_(key);
                ServerPlayer target = player.f_8924_.m_6846_().m_11259_(targetId);
                // Rechecked because the target may have gone offline or left its session between
                // the menu being built and the option being chosen; in that case the chooser gets
                // a message instead.
                if (target != null && TowerSessionManager.activeSessions.containsKey(targetId)) {
                    TowerSessionManager.becomeSpectator(player, target);
                } else {
                    player.m_213846_(Component.m_237115_("spireofechoes.message.spectate_target_gone")); 
                }
            }
        }
        
        // Reached for every ID, including 99 and any unmatched value, so the conversation is
        // released in all cases.
        setConversingPlayer(null);
    }
}
