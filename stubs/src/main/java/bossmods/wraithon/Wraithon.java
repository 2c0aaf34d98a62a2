// Stand-in for the wraithon mod: its raid boss, wraithon:wraithon.
package bossmods.wraithon;

import bossmods.BossMod;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.common.Mod;

@Mod("wraithon")
public class Wraithon extends BossMod {
    public static class Boss extends Monster {
        public Boss(EntityType<Boss> type, Level level) { super(type, level); }
    }

    public Wraithon() { super("wraithon", Boss::new, "wraithon"); }
}
