// Stand-in for the dialogue library's dialogue node: a line, its button label, child nodes and option leaves.
package com.p1nero.dialog_lib.api.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class DialogNode {
    public record Leaf(Component label, int optionId) {
    }

    private final Component text;
    private final Component buttonLabel;
    private final List<DialogNode> children = new ArrayList<>();
    private final List<Leaf> leaves = new ArrayList<>();

    public DialogNode(Component text, Component buttonLabel) {
        this.text = text;
        this.buttonLabel = buttonLabel;
    }

    public DialogNode addChild(DialogNode child) {
        children.add(child);
        return this;
    }

    public DialogNode addLeaf(Component label, int optionId) {
        leaves.add(new Leaf(label, optionId));
        return this;
    }

    public Component getText() { return text; }
    public List<DialogNode> getChildren() { return children; }
    public List<Leaf> getLeaves() { return leaves; }
}
