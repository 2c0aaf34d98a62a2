// Stand-in for Brigadier's Suggestions: the listed completion texts.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = list; }
}
