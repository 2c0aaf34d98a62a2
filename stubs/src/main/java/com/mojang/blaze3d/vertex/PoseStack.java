// Stand-in for Blaze3D's PoseStack: the transform stack a renderer is handed (no transforms kept).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
