/*
 * A stationary dialogue NPC with a looping idle animation. It cannot be hurt, pushed or despawned,
 * and it has zero movement speed. Inside any dimension whose path contains "trials", the server
 * snaps it back to a fixed position and facing. A main-hand click on the server sends the dialogue
 * to the player. The client builds a linear seven-node conversation whose final choice reports id
 * 1 back, which marks the player as having talked to this NPC.
 */
package com.u888.spireofechoes.entity;

import com.p1nero.dialog_lib.api.component.DialogNode;
import com.p1nero.dialog_lib.api.entity.custom.IEntityNpc;
import com.p1nero.dialog_lib.client.screen.DialogueScreen;
import com.p1nero.dialog_lib.client.screen.builder.StreamDialogueScreenBuilder;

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

public class Npc2Entity extends PathfinderMob implements IEntityNpc, GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Npc2Entity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Sets max health to 100 and movement speed to 0.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    /**
     * The NPC never despawns, at any distance.
     */
    @Override
    public boolean m_6785_(double distance) { return false; }
    /**
     * Every damage source is rejected, so normal damage cannot kill it.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    @Override
    public boolean m_6094_() { return false; }
    /**
     * Together with isPushable returning false, the empty push overrides keep collisions and
     * external pushes from moving it.
     */
    @Override
    protected void m_7324_(Entity pEntity) {}
    @Override
    public void m_5997_(double x, double y, double z) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Pinned to a fixed spot and facing while in a "trials" dimension
        if (!this.m_9236_().m_5776_() && this.m_9236_().m_46472_().m_135782_().m_135815_().contains("trials")) {
            double x = 6346.5;
            double y = 73.0;
            double z = 5535.5;

            float targetYaw = -90.0F;
            float targetPitch = 0.0F;

            // A squared distance over 0.01 means the NPC is more than 0.1 blocks off the spot;
            // rotations are compared exactly. Correcting only on a mismatch avoids teleporting on
            // every tick.
            if (this.m_20275_(x, y, z) > 0.01 || this.m_146908_() != targetYaw || this.m_146909_() != targetPitch) {
                this.m_6021_(x, y, z);
                this.m_146922_(targetYaw);
                this.m_146926_(targetPitch);

                // Head and body yaw are set as well, so that the whole model faces -90 and not
                // only the entity's yaw.
                this.m_5616_(targetYaw);
                this.m_5618_(targetYaw);

                // Clearing velocity stops leftover motion from carrying the NPC off the spot on
                // the next tick.
                this.m_20334_(0.0, 0.0, 0.0);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registry) {
        registry.add(new AnimationController<>(this, "controller", 0, state -> {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public InteractionResult m_6071_(Player pPlayer, InteractionHand pHand) {
        // Dialogue is sent only on the server, only for the main hand and only to a ServerPlayer.
        // Every call still returns CONSUME, so an off-hand click is used up too.
        if (!this.m_9236_().f_46443_) {
            if (pHand == InteractionHand.MAIN_HAND && pPlayer instanceof ServerPlayer serverPlayer) {
                this.sendDialogTo(serverPlayer, new CompoundTag());
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    @OnlyIn(Dist.CLIENT)

    public DialogueScreen getDialogueScreen(CompoundTag nbt) {
        StreamDialogueScreenBuilder builder = new StreamDialogueScreenBuilder(this, "spireofechoes");

        DialogNode mainNode = new DialogNode(
                Component.m_237115_("dialogue.spireofechoes.yura.line1"),
                Component.m_237119_()
        );
        DialogNode node2 = new DialogNode(
                Component.m_237115_("dialogue.spireofechoes.yura.line2"),
                Component.m_237115_("dialogue.spireofechoes.button.listen")
        );
        DialogNode node3 = new DialogNode(
                Component.m_237115_("dialogue.spireofechoes.yura.line3"),
                Component.m_237115_("dialogue.spireofechoes.button.continue")
        );
        DialogNode node4 = new DialogNode(
                Component.m_237115_("dialogue.spireofechoes.yura.line4"),
                Component.m_237115_("dialogue.spireofechoes.button.continue")
        );
        DialogNode node5 = new DialogNode(
                Component.m_237115_("dialogue.spireofechoes.yura.line5"),
                Component.m_237115_("dialogue.spireofechoes.button.continue")
        );
        DialogNode node6 = new DialogNode(
                Component.m_237115_("dialogue.spireofechoes.yura.line6"),
                Component.m_237115_("dialogue.spireofechoes.button.continue")
        );
        DialogNode node7 = new DialogNode(
                Component.m_237115_("dialogue.spireofechoes.yura.line7"),
                Component.m_237115_("dialogue.spireofechoes.button.continue")
        );
        // The final option is a leaf with id 1, which is the value that handleNpcInteraction
        // checks.
        node7.addLeaf(Component.m_237115_("dialogue.spireofechoes.button.survive"), 1);

        node6.addChild(node7);
        node5.addChild(node6);
        node4.addChild(node5);
        node3.addChild(node4);
        node2.addChild(node3);
        mainNode.addChild(node2);

        return builder.buildWith(mainNode);
    }

    @Override
    public void handleNpcInteraction(ServerPlayer player, int interactionID) {
        // Only id 1 stores the flag in the player's persistent data. The conversing player is
        // cleared for any id.
        if (interactionID == 1) {
            player.getPersistentData().m_128379_("hasTalkedToYura", true);
        }
        this.setConversingPlayer(null);
    }
}
