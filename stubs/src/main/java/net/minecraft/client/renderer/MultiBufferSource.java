// Stand-in for the game's MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.main.Main;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * Vertices are only counted per render type and logged as quads at endBatch. Colours are
     * dropped, and nothing is drawn as in the game.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, int[]> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            int[] count = vertices.computeIfAbsent(renderType, type -> new int[1]);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    count[0]++;
                    return this;
                }

                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) { return this; }
            };
        }

        public void endBatch() {
            vertices.forEach((type, count) -> Main.log("quads " + type.name() + " " + count[0] / 4));
            vertices.clear();
        }
    }
}
