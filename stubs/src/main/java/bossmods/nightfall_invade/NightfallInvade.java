// Stand-in for the nightfall_invade mod: its three bosses that tower floors spawn.
package bossmods.nightfall_invade;

import bossmods.BossMod;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.common.Mod;

@Mod("nightfall_invade")
public class NightfallInvade extends BossMod {
    public static class Boss extends Monster {
        public Boss(EntityType<Boss> type, Level level) { super(type, level); }
    }

    public NightfallInvade() { super("nightfall_invade", Boss::new, "arterius", "fallen_knight", "scarlet_hunter"); }
}
