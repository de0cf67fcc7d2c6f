// Stand-in for the game's GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    /**
     * An empty body here; the game draws its buffered batches.
     */
    public void flush() {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        Main.log(String.format("fill %d %d %d %d #%08X", minX, minY, maxX, maxY, color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth,
            int textureHeight) {
        Main.log(String.format("blit %s at %d %d size %dx%d", Main.resource(texture), x, y, width, height));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Main.log(String.format("text \"%s\" at %d %d #%08X", text, x, y, color));
        // Assumes six pixels per character; the game measures the text with the font.
        return x + text.length() * 6;
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        Main.log(String.format("text \"%s\" centered at %d %d #%08X", text, x, y, color));
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        Main.log("tooltip at " + mouseX + " " + mouseY + ": "
                + lines.stream().map(String::valueOf).collect(Collectors.joining(" | ")));
    }
}
