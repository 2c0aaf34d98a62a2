// Stand-in for the dialogue library's screen builder.
package com.p1nero.dialog_lib.client.screen.builder;

import com.p1nero.dialog_lib.api.component.DialogNode;
import com.p1nero.dialog_lib.client.screen.DialogueScreen;
import net.minecraft.world.entity.Entity;

public class StreamDialogueScreenBuilder {
    public StreamDialogueScreenBuilder(Entity entity, String modId) {
    }

    public DialogueScreen buildWith(DialogNode root) {
        return new DialogueScreen(root);
    }
}
