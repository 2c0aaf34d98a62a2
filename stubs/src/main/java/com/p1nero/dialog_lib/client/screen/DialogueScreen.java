// Stand-in for the dialogue library's dialogue screen: only the dialogue tree it would show.
package com.p1nero.dialog_lib.client.screen;

import com.p1nero.dialog_lib.api.component.DialogNode;

public class DialogueScreen {
    private final DialogNode root;

    public DialogueScreen(DialogNode root) {
        this.root = root;
    }

    public DialogNode getRoot() {
        return root;
    }
}
