// Stand-in for the game's client.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.SkinManager;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private final Window window = new Window();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final SkinManager skinManager = new SkinManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public ClientPacketListener getConnection() { return connection; }

    public SkinManager getSkinManager() { return skinManager; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /**
     * Logs, stores and initializes the screen only; the game also calls removed() on the old one
     * and may swap null for a title or death screen.
     */
    public void setScreen(Screen screen) {
        Main.log(screen == null ? "screen closed" : "screen " + screen.getClass().getSimpleName() + " opened");
        this.screen = screen;
        if (screen != null) { screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight()); }
    }
}
