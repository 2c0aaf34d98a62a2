// Stand-in for Epic Fight's player patch: stamina.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private float stamina = 15.0F;

    public void setStamina(float stamina) {
        // Stored unclamped here, unlike Epic Fight, which clamps to max stamina.
        this.stamina = stamina;
    }
}
