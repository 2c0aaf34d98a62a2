package com.u888.spireofechoes.item;

import net.minecraft.world.item.Item;

/**
 * The key to the spire. Its Sealed and OwnerName tags are written by whoever hands it out.
 */
public class UnknownKeyItem extends Item {
    public UnknownKeyItem(Item.Properties properties) {
        super(properties);
    }
}
