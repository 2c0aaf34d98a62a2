// Stand-in for Blaze3D's VertexConsumer: receives one record per model pass drawn into it.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void draw(String part, int light, int overlay, float r, float g, float b, float a);
}
