// Stand-in for Minecraft's Inventory: 36 main slots, 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public int f_35977_;

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }
    public int m_6643_() { return 41; }

    public ItemStack m_8020_(int slot) {
        return slot < 36 ? f_35974_.get(slot) : slot < 40 ? f_35975_.get(slot - 36) : f_35976_.get(0);
    }

    /**
     * Unlike Minecraft's add, the selected and off-hand slots get no priority here, and an empty
     * slot takes the whole remaining stack even past its maximum size.
     */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack held : f_35974_) {
            if (stack.m_41619_()) break;
            if (!held.m_41619_() && held.m_41720_() == stack.m_41720_() && Objects.equals(String.valueOf(held.m_41783_()), String.valueOf(stack.m_41783_()))) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41764_(held.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }
}
