// Stand-in for Minecraft's MultiBufferSource: hands out buffers per render type; Recorder logs every draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class Recorder implements MultiBufferSource {
        public final List<String> draws = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return (part, light, overlay, r, g, b, a) ->
                    draws.add(type + " " + part + " light=" + light + " overlay=" + overlay + " rgba=" + r + "," + g + "," + b + "," + a);
        }
    }
}
