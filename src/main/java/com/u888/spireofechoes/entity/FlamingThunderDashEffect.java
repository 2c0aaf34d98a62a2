/*
 * A short-lived animated visual entity with no collision physics or gravity. It carries a variant
 * from 1 to 7 that is synchronised to clients, and the server discards it after 14 ticks. The
 * variant selects both the model id and the looping animation name used by the animation
 * controller.
 */
package com.u888.spireofechoes.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FlamingThunderDashEffect extends Entity implements GeoEntity {

    public static final int LIFETIME_TICKS = 14;

    /**
     * The variant is synced so that clients pick the same model as the server; it defaults to 1.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(FlamingThunderDashEffect.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int ticksAlive = 0;

    public FlamingThunderDashEffect(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(VARIANT, 1);
    }

    /**
     * The value is clamped to 1..7: setVariant(0) stores 1 and setVariant(9) stores 7. Loading a
     * tag without Variant reads 0, which becomes 1.
     */
    public void setVariant(int v) { this.f_19804_.m_135381_(VARIANT, Math.max(1, Math.min(7, v))); }
    public int getVariant() { return this.f_19804_.m_135370_(VARIANT); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Age is counted only on the server, and removal on the server ends the effect.
        if (!this.m_9236_().m_5776_()) {
            ticksAlive++;
            if (ticksAlive >= LIFETIME_TICKS) {
                this.m_146870_();
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        setVariant(tag.m_128451_("Variant"));
        // Saving the age lets a reloaded effect finish its remaining ticks instead of starting
        // over.
        ticksAlive = tag.m_128451_("TicksAlive");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Variant", getVariant());
        tag.m_128405_("TicksAlive", ticksAlive);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet is used so the client can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registry) {
        registry.add(new AnimationController<>(this, "dash_effect_ctrl", 0, this::predicate));
    }

    private PlayState predicate(AnimationState<FlamingThunderDashEffect> state) {
        // The animation name follows the model id; for example, variant 3 loops
        // 'animation.flaming_thunder_dash_3.animation'.
        state.getController().setAnimation(RawAnimation.begin().thenLoop("animation." + getModelId() + ".animation"));
        return PlayState.CONTINUE;
    }

    public String getModelId() {
        return "flaming_thunder_dash_" + getVariant();
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
