package com.u888.spireofechoes.entity.custom;

import com.u888.spireofechoes.entity.ai.SamsaraAI;

import net.shelmarow.combat_evolution.ai.CECombatBehaviorGoal;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * Samsara's Epic Fight patch: its combat goal runs the tree from SamsaraAI.
 */
public class SamsaraPatch extends MobPatch<SamsaraBossEntity> {
    @Override
    protected void initAI() {
        super.initAI();
        this.original.f_21345_.m_25352_(1, new CECombatBehaviorGoal(this, SamsaraAI.createSamsaraBehavior().build(this)));
    }
}
