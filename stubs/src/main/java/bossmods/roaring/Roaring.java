// Stand-in for the roaring mod: its boss that tower floors spawn, roaring:roaring_knight.
package bossmods.roaring;

import bossmods.BossMod;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.common.Mod;

@Mod("roaring")
public class Roaring extends BossMod {
    public static class Boss extends Monster {
        public Boss(EntityType<Boss> type, Level level) { super(type, level); }
    }

    public Roaring() { super("roaring", Boss::new, "roaring_knight"); }
}
