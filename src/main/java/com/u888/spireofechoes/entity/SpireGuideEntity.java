/*
 * Fixed dialogue NPC that trades a proof item for a sealed key. It tracks each player's progress
 * as an integer under SpireOfEchoes_EniaState in that player's persistent data: 0 before the
 * intro, 1 after it, 2 once a key has been given. On a main-hand click the server sends that state
 * plus whether the player holds a proof and a key. The client picks one of three dialogue trees
 * from those values, and the returned leaf ID drives handleNpcInteraction. A synced ANIM_STATE
 * value, shared by all viewers rather than kept per player, selects the GeckoLib animation, and
 * each m_8119_ call pins the entity in place in dimensions whose path contains "sanctum".
 */
package com.u888.spireofechoes.entity;

import com.p1nero.dialog_lib.api.component.DialogNode;
import com.p1nero.dialog_lib.api.entity.custom.IEntityNpc;
import com.p1nero.dialog_lib.client.screen.DialogueScreen;
import com.p1nero.dialog_lib.client.screen.builder.StreamDialogueScreenBuilder;
import com.u888.spireofechoes.core.init.ItemInit;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SpireGuideEntity extends PathfinderMob implements IEntityNpc, GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced animation selector: 0 loops bosdurusguide, 1 plays selamguide, 2 plays selamguide and
     * then loops bosdurusguide.
     */
    private static final EntityDataAccessor<Integer> ANIM_STATE = SynchedEntityData.m_135353_(SpireGuideEntity.class, EntityDataSerializers.f_135028_);

    public SpireGuideEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the ANIM_STATE entry with 0, so a new guide starts on the idle loop.
        this.f_19804_.m_135372_(ANIM_STATE, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        // Only look at player
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 15.0f, 1.0f));
    }

    /**
     * Returns false whatever the distance to the nearest player is.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Refuses every damage source.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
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

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Server side only; any dimension whose key path contains "sanctum" triggers the pinning.
        if (!this.m_9236_().m_5776_()) {
            if (this.m_9236_().m_46472_().m_135782_().m_135815_().contains("sanctum")) {
                double targetX = 118.5;
                double targetY = 136.0;
                double targetZ = -18.5;
                
                // Teleports only past the 0.01 threshold from m_20275_ and zeroes velocity so the
                // entity stays on the spot.
                if (this.m_20275_(targetX, targetY, targetZ) > 0.01) {
                    this.m_6021_(targetX, targetY, targetZ);
                    this.m_20334_(0, 0, 0);
                }
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Transition length 5. The lambda reads ANIM_STATE on every evaluation, so a server-side
        // change switches the animation with no further call. State 1 plays selamguide with no
        // loop after it, state 2 follows it with the bosdurusguide loop, and any other value, 0
        // included, just loops bosdurusguide.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 5, (state) -> {
            int animState = this.f_19804_.m_135370_(ANIM_STATE);
            if (animState == 1) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("selamguide"));
            } else if (animState == 2) {
                return state.setAndContinue(RawAnimation.begin().thenPlay("selamguide").thenLoop("bosdurusguide"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("bosdurusguide"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Scans the f_35974_ list and accepts any stack whose m_41778_ string contains
     * proof_of_adventure, so every item whose string has that substring counts.
     */
    private boolean hasProofOfAdventure(Player player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41778_().contains("proof_of_adventure")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasProofOfAdventure, walks every slot index below m_6643_ and compares against the
     * registered UNKNOWN_KEY exactly; OwnerName is not checked, so a key naming another player
     * also counts.
     */
    private boolean hasUnknownKey(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_41720_() == ItemInit.UNKNOWN_KEY.get()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Set to 1 before sending so the greeting animation starts as the dialogue opens;
                // since the value is synced, every viewer sees it, not only this player.
                this.f_19804_.m_135381_(ANIM_STATE, 1);
                int state = serverPlayer.getPersistentData().m_128451_("SpireOfEchoes_EniaState");
                // Inventory checks run here on the server; the client only receives the two
                // booleans.
                CompoundTag tag = new CompoundTag();
                tag.m_128405_("state", state);
                tag.m_128379_("hasProof", hasProofOfAdventure(player));
                tag.m_128379_("hasKey", hasUnknownKey(player));
                this.sendDialogTo(serverPlayer, tag);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public DialogueScreen getDialogueScreen(CompoundTag tag) {
        StreamDialogueScreenBuilder builder = new StreamDialogueScreenBuilder(this, "spireofechoes");
        int state = tag.m_128451_("state");
        boolean hasProof = tag.m_128471_("hasProof");
        boolean hasKey = tag.m_128471_("hasKey");

        // State 0 runs intro, reveal, line1, then offers leaf 11 with a proof or leaf 10 without
        // one, so a player who already has a proof can trade directly from state 0 and skip state
        // 1.
        if (state == 0) {
            // 第一次见到
            DialogNode root = new DialogNode(Component.m_237115_("dialogue.spireofechoes.enia.intro"), Component.m_237119_());
            DialogNode reveal = new DialogNode(Component.m_237115_("dialogue.spireofechoes.enia.reveal"), Component.m_237115_("dialogue.spireofechoes.button.who_are_you"));
            DialogNode l1 = new DialogNode(Component.m_237115_("dialogue.spireofechoes.enia.line1"), Component.m_237115_("dialogue.spireofechoes.button.continue"));
            if (hasProof) {
                l1.addLeaf(Component.m_237115_("dialogue.spireofechoes.enia.give").m_130940_(ChatFormatting.GOLD), 11);
            } else {
                // Leaf 10 moves the player to state 1 without a trade.
                l1.addLeaf(Component.m_237115_("dialogue.spireofechoes.enia.no_proof"), 10);
            }
            reveal.addChild(l1);
            root.addChild(reveal);
            return builder.buildWith(root);
        } else if (state == 1) {
            // 二次见到
            DialogNode root = new DialogNode(Component.m_237115_("dialogue.spireofechoes.enia.line1"), Component.m_237119_());
            // In state 1 without a proof the only leaf is 12, which just closes, so the state
            // stays 1 until a proof is held.
            if (hasProof) {
                root.addLeaf(Component.m_237115_("dialogue.spireofechoes.enia.give").m_130940_(ChatFormatting.GOLD), 11);
            } else {
                root.addLeaf(Component.m_237115_("dialogue.spireofechoes.enia.no_proof"), 12);
            }
            return builder.buildWith(root);
        } else {
            // 交易完毕后
            DialogNode root = new DialogNode(Component.m_237115_("dialogue.spireofechoes.enia.done"), Component.m_237119_());
            if (!hasKey) {
                root.addLeaf(Component.m_237115_("dialogue.spireofechoes.button.lost_key"), 13);
            }
            root.addLeaf(Component.m_237115_("dialogue.spireofechoes.button.leave"), 12);
            return builder.buildWith(root);
        }
    }

    @Override
    public void handleNpcInteraction(ServerPlayer player, int interactionID) {
        // Leaf 10 records state 1, names the guide, calls m_20340_(true) and resets the animation
        // to idle.
        if (interactionID == 10) {
            // 故事引导
            player.getPersistentData().m_128405_("SpireOfEchoes_EniaState", 1);
            // The name is set on the shared entity, so every player sees it, not only the one who
            // finished the intro.
            this.m_6593_(Component.m_237113_("Enia"));
            this.m_20340_(true);
            this.f_19804_.m_135381_(ANIM_STATE, 0);
            setConversingPlayer(null);
        } else if (interactionID == 11) {
            // 给予证明，换取钥匙并进入状态2
            this.f_19804_.m_135381_(ANIM_STATE, 2);
            // ANIM_STATE goes to 2 before the search, so the animation plays even if no proof is
            // found. The server searches again rather than trusting the client's hasProof; if
            // nothing matches, proofStack keeps its initial f_41583_ value and the m_41619_ test
            // below skips the trade.
            ItemStack proofStack = ItemStack.f_41583_;
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (stack.m_41778_().contains("proof_of_adventure")) {
                    proofStack = stack;
                    break;
                }
            }
            if (!proofStack.m_41619_()) {
                // Exactly one item is removed from the first matching stack, even when several
                // proofs are held.
                proofStack.m_41774_(1);
                ItemStack key = new ItemStack(ItemInit.UNKNOWN_KEY.get());
                CompoundTag tag = key.m_41784_();
                tag.m_128359_("OwnerName", player.m_6302_());
                tag.m_128405_("Sealed", 1);
                // If m_36054_ reports false, the key is passed to m_36176_ instead.
                if (!player.m_150109_().m_36054_(key)) {
                    player.m_36176_(key, false);
                }
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0f, 1.0f);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
                // State 2 is written only after a successful trade, so a failed search leaves the
                // stored state unchanged.
                player.getPersistentData().m_128405_("SpireOfEchoes_EniaState", 2);
                this.m_6593_(Component.m_237113_("Enia"));
                this.m_20340_(true);
            }
            setConversingPlayer(null);
        } else if (interactionID == 12 || interactionID == 0) {
            // 离开对话
            this.f_19804_.m_135381_(ANIM_STATE, 0);
            // IDs 12 and 0 both only reset the animation to idle and close the conversation.
            setConversingPlayer(null);
        } else if (interactionID == 13) {
            // 丢失钥匙
            int eniaState = player.getPersistentData().m_128451_("SpireOfEchoes_EniaState");
            // Rechecked on the server against a possibly stale menu: states 0 and 1 never received
            // a key, and a player already holding any UNKNOWN_KEY gets nothing, so only players in
            // another state with no key are reissued one.
            if (eniaState == 0 || eniaState == 1 || hasUnknownKey(player)) {
                setConversingPlayer(null);
                return;
            }
            // Built the same way as the traded key, with this player's name as OwnerName and
            // Sealed 1.
            ItemStack key = new ItemStack(ItemInit.UNKNOWN_KEY.get());
            CompoundTag tag = key.m_41784_();
            tag.m_128359_("OwnerName", player.m_6302_());
            tag.m_128405_("Sealed", 1);
            if (!player.m_150109_().m_36054_(key)) {
                player.m_36176_(key, false);
            }
            player.m_5661_(Component.m_237115_("spireofechoes.message.enia_gave_key"), true);
            // Rewrites 2 so the player stays in the post-trade branch on the next visit.
            player.getPersistentData().m_128405_("SpireOfEchoes_EniaState", 2);
            setConversingPlayer(null);
        }
    }
}
