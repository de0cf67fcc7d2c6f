/*
 * Shows a two-page book screen where the left page lists living mob types and the right page lists
 * players, twelve slots per page, each previewed as a small rendered entity. The init method
 * rebuilds both lists from the connection's online players, the client kill counts and the entity
 * registry, sorts favorites to the front, and then copies them into the filtered lists that
 * render, scrolling and clicks all index into. Hovering a slot shows a tooltip with kill progress
 * against the unlock threshold. Right click or shift+left click toggles a favorite, which is saved
 * to a JSON file. A double click on an unlocked slot, or a click on the demorph button, sends a
 * morph request to the server and closes the screen.
 */
package com.mivorix;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Lighting;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class MorphScreen extends Screen {
    /**
     * Static, so favorites are shared by every instance of the screen. Keys are a mob's registry
     * id string, or "player:" followed by a player name, which is the same format the kill counts
     * use.
     */
    private static final Set<String> favorites = new HashSet<>();
    /**
     * Resolved once, when the class is first loaded, relative to the game directory of the
     * Minecraft instance.
     */
    private static final File FAVORITES_FILE = new File(Minecraft.getInstance().gameDirectory, "config/mivorix-favorites.json");
    private static final Gson GSON = new Gson();
    /**
     * Set after the first load so that reopening the screen keeps the in-memory set and does not
     * reread the file.
     */
    private static boolean favoritesLoaded = false;

    /**
     * Replaces the set with the file's contents only when the file exists and parses to a non-null
     * list. Any read or parse error is printed and leaves the current set unchanged.
     */
    private static void loadFavorites() {
        if (FAVORITES_FILE.exists()) {
            try (Reader reader = new FileReader(FAVORITES_FILE)) {
                List<String> list = GSON.fromJson(reader, new TypeToken<List<String>>(){}.getType());
                if (list != null) {
                    favorites.clear();
                    favorites.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the config directory if it is missing, then overwrites the file with the whole set
     * as a JSON array. Errors are printed and not rethrown, so a failed save does not stop the
     * click that triggered it.
     */
    private static void saveFavorites() {
        try {
            if (!FAVORITES_FILE.getParentFile().exists()) {
                FAVORITES_FILE.getParentFile().mkdirs();
            }
            try (Writer writer = new FileWriter(FAVORITES_FILE)) {
                GSON.toJson(new ArrayList<>(favorites), writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells onMorphClick which filtered list selectedIndex points into; it is set together with
     * selectedIndex on every slot click.
     */
    private boolean showingPlayers = false;

    // Slot layout for the book pages
    private static final int[] LEFT_COL_X = {44, 71, 99};
    private static final int[] RIGHT_COL_X = {147, 174, 202};
    /**
     * The right page's rows sit one pixel higher than the left page's rows, so each page has its
     * own row table.
     */
    private static final int[] ROW_Y_LEFT = {72, 102, 133, 165};
    private static final int[] ROW_Y_RIGHT = {71, 101, 132, 164};
    /**
     * Hit tests compare with <= on both edges, so a slot actually responds over 22 pixels in each
     * direction.
     */
    private static final int SLOT_SIZE = 21;

    private final List<EntityType<?>> mobs = new ArrayList<>();
    private final List<PlayerEntry> players = new ArrayList<>();
    private final List<EntityType<?>> filteredMobs = new ArrayList<>();
    private final List<PlayerEntry> filteredPlayers = new ArrayList<>();

    /**
     * Kill counts from the client kill map, split by key prefix: mob counts are keyed by registry
     * id, and player counts by bare name with the prefix removed.
     */
    private final Map<String, Integer> mobHeadCounts = new HashMap<>();
    private final Map<String, Integer> playerHeadCounts = new HashMap<>();

    private int mobPage = 0;
    private int playerPage = 0;
    /**
     * An index into the current page's filtered list, or -1 for none. Scrolling resets it because
     * the old index no longer matches the visible page.
     */
    private int selectedIndex = -1; 

    /**
     * These two fields together detect a double click on the same slot within 300 ms; see
     * mouseClicked.
     */
    private long lastClickTime = 0;
    private int lastClickId = -1;

    public MorphScreen() { super(Component.literal("Morph Book")); }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        // Records when the close started, so the client can time a closing animation from that
        // moment.
        MivoRixClient.bookCloseAnimStartTime = System.currentTimeMillis();
        super.onClose();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond semi-transparent uniquement, pas le fond par défaut de Minecraft; render le pose sous le livre
    }

    /**
     * Pairs a display name with the profile that is swapped in when the player preview is drawn.
     */
    private static class PlayerEntry {
        final String name; final GameProfile profile;
        PlayerEntry(String name, GameProfile profile) { this.name = name; this.profile = profile; }
    }

    @Override
    protected void init() {
        Minecraft mc = this.minecraft;
        // Without a player, nothing is rebuilt, and the lists keep whatever they held before.
        if (mc == null || mc.player == null) return;

        mobHeadCounts.clear();
        playerHeadCounts.clear();
        players.clear();
        
        Set<String> uniquePlayerNames = new HashSet<>();
        
        // Get online players from connection
        if (mc.getConnection() != null) {
            // Only profiles with a non-empty name are listed; the name is remembered so that
            // kill-only players are not added a second time below.
            for (PlayerInfo info : mc.getConnection().getOnlinePlayers()) {
                // Skip entries without a usable profile name
                GameProfile profile = info.getProfile();
                if (profile != null && profile.getName() != null && !profile.getName().isEmpty()) {
                    uniquePlayerNames.add(profile.getName());
                    players.add(new PlayerEntry(profile.getName(), profile));
                }
            }
        }

        // Map kills from clientKills and add players that only have kills
        MivoRixClient.clientKills.forEach((key, count) -> {
            // A "player:Alex" key stores its count under "Alex"; any other key is taken as a mob
            // registry id.
            if (key.startsWith("player:")) {
                String name = key.substring("player:".length());
                playerHeadCounts.put(name, count);
                
                if (!uniquePlayerNames.contains(name)) {
                    uniquePlayerNames.add(name);
                    // Create a fallback profile for players we've killed but aren't online
                    GameProfile nameOnlyProfile = new GameProfile(new UUID(0, 0), name);
                    // A killed player who is not online still gets a slot, using a profile built
                    // from the name alone.
                    players.add(new PlayerEntry(name, nameOnlyProfile));
                }
            } else {
                mobHeadCounts.put(key, count);
            }
        });

        // The favorites must be loaded before the two sorts below, because both comparators read
        // the set.
        if (!favoritesLoaded) {
            loadFavorites();
            favoritesLoaded = true;
        }

        // Load mobs
        mobs.clear();
        // Every registered type is kept except the MISC category and the player type; the registry
        // iteration order is then replaced by the sort.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type.getCategory() != MobCategory.MISC && type != EntityType.PLAYER) {
                mobs.add(type);
            }
        }
        
        // Sort mobs (favorites first, then alphabetical)
        mobs.sort((t1, t2) -> {
            // A favorite always sorts before a non-favorite. Ties are ordered by the localized
            // display name, compared case-sensitively, while players are compared ignoring case.
            String r1 = BuiltInRegistries.ENTITY_TYPE.getKey(t1).toString();
            String r2 = BuiltInRegistries.ENTITY_TYPE.getKey(t2).toString();
            boolean f1 = favorites.contains(r1);
            boolean f2 = favorites.contains(r2);
            if (f1 && !f2) return -1;
            if (!f1 && f2) return 1;
            return t1.getDescription().getString().compareTo(t2.getDescription().getString());
        });

        // Sort players (favorites first, then alphabetical)
        players.sort((p1, p2) -> {
            // Favorite lookup uses the prefixed key, while the fallback order compares the bare
            // names.
            String r1 = "player:" + p1.name;
            String r2 = "player:" + p2.name;
            boolean f1 = favorites.contains(r1);
            boolean f2 = favorites.contains(r2);
            if (f1 && !f2) return -1;
            if (!f1 && f2) return 1;
            return p1.name.compareToIgnoreCase(p2.name);
        });
        
        // Must run last, because render, scrolling and clicks read only the filtered lists.
        filterList();
    }

    /**
     * Refills both lists from the sorted sources, so any filtered index equals the sorted index.
     */
    private void filterList() {
        // No filtering applied; the full lists are shown page by page.
        filteredMobs.clear(); filteredPlayers.clear();
        filteredMobs.addAll(mobs); filteredPlayers.addAll(players);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Left half is mobPage, Right is playerPage
        int bookX = (this.width - 256) / 2;
        
        // The book is 256 pixels wide, so any x from its centre line rightward, including
        // everything to the right of the book, scrolls the player page.
        if (mouseX >= bookX + 128) {
            // Right
            int totalPlayers = filteredPlayers.size();
            // Twelve entries fit on a page: 25 entries give (25-1)/12 = 2, so pages 0 to 2 are
            // allowed, and an empty list still allows page 0.
            int maxPage = Math.max(0, (totalPlayers - 1) / 12);
            // Scrolling up (positive scrollY) moves to the previous page. A move past either end
            // leaves the page unchanged and returns false to the parent handler.
            int newPage = playerPage - (int)Math.signum(scrollY);
            if (newPage >= 0 && newPage <= maxPage) { playerPage = newPage; selectedIndex = -1; return true; }
        } else {
            // Left
            int totalMobs = filteredMobs.size();
            int maxPage = Math.max(0, (totalMobs - 1) / 12);
            int newPage = mobPage - (int)Math.signum(scrollY);
            if (newPage >= 0 && newPage <= maxPage) { mobPage = newPage; selectedIndex = -1; return true; }
        }
        return false;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        int bookX = (this.width - 256) / 2;
        int bookY = (this.height - 256) / 2;

        // Fond manuscrit magique (toujours visible)
        ResourceLocation GUI_BACKGROUND = ResourceLocation.fromNamespaceAndPath("mivorix", "textures/gui/morph_book_gui.png");
        // Dims the whole screen before drawing the 256x256 book texture centred on it. This stands
        // in for the empty renderBackground.
        guiGraphics.fill(0, 0, this.width, this.height, 0x55000000);
        guiGraphics.blit(GUI_BACKGROUND, bookX, bookY, 0, 0, 256, 256, 256, 256);

        Minecraft mc = this.minecraft;
        if (mc == null || mc.player == null) return;

        int totalMobs = filteredMobs.size();
        int totalPlayers = filteredPlayers.size();

            
            // Widgets are drawn and flushed before the previews, so the entity models are drawn on
            // top of them.
            super.render(guiGraphics, mouseX, mouseY, partialTicks);
            guiGraphics.flush();

            // Slots 0 to 11 are the mob page and slots 12 to 23 are the player page; slots past
            // the end of a list are skipped.
            for (int pageSlot = 0; pageSlot < 24; pageSlot++) {
                boolean isRightPage = pageSlot >= 12;
                // For example, slot 14 with playerPage 1 gives 1*12 + 2 = 14, an index into
                // filteredPlayers.
                int actualIndex = isRightPage ? playerPage * 12 + (pageSlot - 12) : mobPage * 12 + pageSlot;
                int total = isRightPage ? totalPlayers : totalMobs;
                if (actualIndex >= total) continue;

                int col = pageSlot % 3;
                // Slot 14 gives col 14%3 = 2 and row (14/3)%4 = 0, so the right page starts again
                // at its top row.
                int row = (pageSlot / 3) % 4;
                int xStart = bookX + (isRightPage ? RIGHT_COL_X[col] : LEFT_COL_X[col]);
                int yStart = bookY + (isRightPage ? ROW_Y_RIGHT[row] : ROW_Y_LEFT[row]);

            // Render entity/head first
            try {
                float previewX = xStart + 11.0F;
                float previewY = yStart + 19.0F;
                float previewScale = 9.0F;
                Vector3f translation = new Vector3f(0.0F, 0.0F, 0.0F);

                boolean isHovered = mouseX >= xStart && mouseX <= xStart + SLOT_SIZE && mouseY >= yStart && mouseY <= yStart + SLOT_SIZE;
                // Only the hovered preview turns, one degree every 25 ms, which is a full turn
                // every 9 seconds.
                float angle = isHovered ? (float)(System.currentTimeMillis() / 25L % 360L) : 0.0F;
                // The half turn about Z flips the model upright for inventory-style rendering, and
                // the Y rotation adds the hover spin.
                Quaternionf pose = new Quaternionf().rotateZ((float)Math.PI).rotateY((float)Math.toRadians(angle));
                Quaternionf cameraOrientation = new Quaternionf();

                boolean isFav = false;
                if (isRightPage) {
                    PlayerEntry entry = filteredPlayers.get(actualIndex);
                    UUID myUuid = mc.player.getUUID();
                    // The preview draws the local player while the slot's profile is temporarily
                    // mapped to the player's UUID, so the listed player's appearance is shown.
                    GameProfile original = MivoRixClient.activePlayerProfiles.get(myUuid);
                    MivoRixClient.activePlayerProfiles.put(myUuid, entry.profile);
                    try {
                        InventoryScreen.renderEntityInInventory(
                            guiGraphics, previewX, previewY, previewScale, translation, pose, cameraOrientation, mc.player);
                    } finally {
                        // Runs in finally so that a rendering exception cannot leave the swapped
                        // profile in place. If no profile was mapped before, the mapping is
                        // removed.
                        if (original != null) MivoRixClient.activePlayerProfiles.put(myUuid, original);
                        else MivoRixClient.activePlayerProfiles.remove(myUuid);
                    }
                    isFav = favorites.contains("player:" + entry.name);
                } else {
                    EntityType<?> type = filteredMobs.get(actualIndex);
                    String registry = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
                    LivingEntity entityToRender = getOrCreateEntity(registry);
                    if (entityToRender != null) {
                        float height = entityToRender.getBbHeight();
                        // Scales by the inverse of the hitbox height, clamped at 0.5, so tall mobs
                        // fit the slot. Height 2.0 gives 4.5, and height 0.3 gives 9/0.5 = 18.
                        float adjScale = previewScale / Math.max(0.5F, height);
                        InventoryScreen.renderEntityInInventory(
                            guiGraphics, previewX, previewY, adjScale, translation, pose, cameraOrientation, entityToRender);
                    }
                    isFav = favorites.contains(registry);
                }

                if (isFav) {
                    guiGraphics.pose().pushPose();
                    // Moving up 200 on the z axis draws the star in front of the entity model
                    // drawn in the same slot.
                    guiGraphics.pose().translate(0, 0, 200);
                    guiGraphics.drawString(this.font, "★", xStart + 1, yStart + 1, 0xFFD700, true);
                    guiGraphics.pose().popPose();
                }
            } catch (Exception ignored) {}
        }

        guiGraphics.flush();
        // Switches lighting back to flat item lighting before the tooltips, after the entity
        // previews.
        Lighting.setupForFlatItems();
        int hoveredIndex = -1;
        boolean hoveredIsRightPage = false;

        for (int pageSlot = 0; pageSlot < 24; pageSlot++) {
            int col = pageSlot % 3;
            int row = (pageSlot / 3) % 4;
            boolean isRightPage = pageSlot >= 12;
            int xStart = bookX + (isRightPage ? RIGHT_COL_X[col] : LEFT_COL_X[col]);
            int yStart = bookY + (isRightPage ? ROW_Y_RIGHT[row] : ROW_Y_LEFT[row]);

            // Repeats the slot layout from the preview loop to find the hovered slot. If slots
            // overlapped, the last matching slot would win.
            if (mouseX >= xStart && mouseX <= xStart + SLOT_SIZE && mouseY >= yStart && mouseY <= yStart + SLOT_SIZE) {
                int actualIndex = isRightPage ? playerPage * 12 + (pageSlot - 12) : mobPage * 12 + pageSlot;
                int total = isRightPage ? totalPlayers : totalMobs;
                if (actualIndex < total) {
                    hoveredIndex = actualIndex;
                    hoveredIsRightPage = isRightPage;
                }
            }
        }

        if (hoveredIndex >= 0) {
            List<Component> tooltip = new ArrayList<>();
            if (hoveredIsRightPage) {
                PlayerEntry entry = filteredPlayers.get(hoveredIndex);
                int kills = playerHeadCounts.getOrDefault(entry.name, 0);
                // A player is unlocked at three kills, with no dependence on health.
                boolean unlocked = kills >= 3;
                boolean isFav = favorites.contains("player:" + entry.name);
                tooltip.add(Component.literal((isFav ? "★ " : "") + entry.name).withStyle(unlocked ? ChatFormatting.GOLD : ChatFormatting.GRAY));
                String statusStr = I18n.get(unlocked ? "gui.mivorix.unlocked" : "gui.mivorix.locked");
                tooltip.add(Component.literal(I18n.get("gui.mivorix.status") + statusStr).withStyle(unlocked ? ChatFormatting.GREEN : ChatFormatting.RED));
                tooltip.add(Component.literal(String.format(I18n.get("gui.mivorix.killed"), kills, 3)).withStyle(unlocked ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED));
            } else {
                EntityType<?> type = filteredMobs.get(hoveredIndex);
                String registry = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
                int kills = mobHeadCounts.getOrDefault(registry, 0);
                double maxHp = MivoRix.getMaxHealth(type);
                // A mob with more than 500 max health needs 3 kills, and any other mob needs 2.
                // The same rule gates onMorphClick.
                int required = maxHp > 500.0 ? 3 : 2;
                boolean unlocked = kills >= required;
                boolean isFav = favorites.contains(registry);
                tooltip.add(Component.literal((isFav ? "★ " : "") + type.getDescription().getString())
                    .withStyle(unlocked ? ChatFormatting.GOLD : ChatFormatting.GRAY));
                tooltip.add(Component.literal(String.format(I18n.get("gui.mivorix.health"), (int)maxHp)).withStyle(ChatFormatting.LIGHT_PURPLE));
                tooltip.add(Component.literal(String.format(I18n.get("gui.mivorix.killed"), kills, required)).withStyle(unlocked ? ChatFormatting.GREEN : ChatFormatting.RED));
                
                // The ability lines are added only when at least one ability applies, so a mob
                // without abilities gets no empty heading.
                List<String> abilities = getAbilitiesList(registry);
                if (!abilities.isEmpty()) {
                    tooltip.add(Component.literal(I18n.get("gui.mivorix.abilities")).withStyle(ChatFormatting.YELLOW));
                    for (String ability : abilities) {
                        tooltip.add(Component.literal(ability).withStyle(ChatFormatting.GRAY));
                    }
                }
            }
            guiGraphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        }

        // Tooltip pour le bouton Démorph
        if (hoveredIndex < 0 && mouseX >= bookX + 95 && mouseX <= bookX + 125 && mouseY >= bookY + 195 && mouseY <= bookY + 230) {
            // Shown only when no slot is hovered, over the same rectangle that mouseClicked treats
            // as the demorph button.
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.literal(I18n.get("gui.mivorix.demorph")).withStyle(ChatFormatting.RED));
            guiGraphics.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
        }


    }

    /**
     * Builds the localized ability lines from the environment checks in order, followed by at most
     * one extra group for a few specific registry ids.
     */
    private List<String> getAbilitiesList(String registry) {
        List<String> abilities = new ArrayList<>();
        Level level = Minecraft.getInstance().level;
        
        if (MivoRix.isFlyingEntity(level, registry)) {
            abilities.add(I18n.get("ability.mivorix.fly"));
        }
        if (MivoRix.isClimbingEntity(level, registry)) {
            abilities.add(I18n.get("ability.mivorix.climb"));
        }
        if (MivoRix.isFireImmuneEntity(level, registry)) {
            abilities.add(I18n.get("ability.mivorix.fire_immune"));
        }
        if (MivoRix.isWaterSensitiveEntity(level, registry)) {
            abilities.add(I18n.get("ability.mivorix.water_sensitive"));
        }
        if (MivoRix.isAquaticEntity(level, registry)) {
            abilities.add(I18n.get("ability.mivorix.breathe_water"));
            // Dolphin swimming is listed only when the dolphin also passes the aquatic check.
            if (registry.equals("minecraft:dolphin")) {
                abilities.add(I18n.get("ability.mivorix.dolphin_swim"));
            }
        }
        if (MivoRix.isSunSensitiveEntity(level, registry)) {
            abilities.add(I18n.get("ability.mivorix.sun_sensitive"));
        }
        
        // Boss / Mob specific abilities
        if (registry.equals("minecraft:creeper")) {
            // The specific ids form an else-if chain, so at most one of these groups is added.
            abilities.add(I18n.get("ability.mivorix.creeper_explode"));
        } else if (registry.equals("minecraft:chicken")) {
            abilities.add(I18n.get("ability.mivorix.slow_falling"));
            abilities.add(I18n.get("ability.mivorix.fall_damage_immune"));
        } else if (registry.equals("minecraft:blaze")) {
            abilities.add(I18n.get("ability.mivorix.blaze_fire"));
        } else if (registry.equals("minecraft:ghast")) {
            abilities.add(I18n.get("ability.mivorix.ghast_fireball"));
        } else if (registry.equals("minecraft:iron_golem")) {
            abilities.add(I18n.get("ability.mivorix.iron_golem_strength"));
            abilities.add(I18n.get("ability.mivorix.knockback_immune"));
        }
        
        return abilities;
    }

    /**
     * Sends nothing when the selection is out of range or the target is still locked. The screen
     * is closed only after a request has been sent.
     */
    private void onMorphClick() {
        int totalItems = showingPlayers ? filteredPlayers.size() : filteredMobs.size();
        // Both bounds are checked because the lists can change size after the selection was made,
        // when init runs again.
        if (selectedIndex >= 0 && selectedIndex < totalItems) {
            if (showingPlayers) {
                PlayerEntry entry = filteredPlayers.get(selectedIndex);
                int heads = playerHeadCounts.getOrDefault(entry.name, 0);
                if (heads >= 3) {
                    PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload("player:" + entry.name));
                    onClose();
                }
            } else {
                EntityType<?> type = filteredMobs.get(selectedIndex);
                String registryName = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
                int heads = mobHeadCounts.getOrDefault(registryName, 0);
                double maxHp = MivoRix.getMaxHealth(type);
                int required = maxHp > 500.0 ? 3 : 2;
                if (heads >= required) {
                    PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload(registryName));
                    onClose();
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean isLeftClick = button == 0;
        boolean isRightClick = button == 1;
        
        if (isLeftClick || isRightClick) {
            int bookX = (this.width - 256) / 2;
            int bookY = (this.height - 256) / 2;

            // Bouton Démorph
            if (isLeftClick && mouseX >= bookX + 95 && mouseX <= bookX + 125 && mouseY >= bookY + 195 && mouseY <= bookY + 230) {
                // Closing right after sending leaves the morph result to the server.
                PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload(""));
                onClose();
                return true;
            }

            int totalMobs = filteredMobs.size();
            int totalPlayers = filteredPlayers.size();

            for (int pageSlot = 0; pageSlot < 24; pageSlot++) {
                int col = pageSlot % 3;
                int row = (pageSlot / 3) % 4;
                boolean isRightPage = pageSlot >= 12;
                int xStart = bookX + (isRightPage ? RIGHT_COL_X[col] : LEFT_COL_X[col]);
                int yStart = bookY + (isRightPage ? ROW_Y_RIGHT[row] : ROW_Y_LEFT[row]);

                if (mouseX >= xStart && mouseX <= xStart + SLOT_SIZE && mouseY >= yStart && mouseY <= yStart + SLOT_SIZE) {
                    int actualIndex = isRightPage ? playerPage * 12 + (pageSlot - 12) : mobPage * 12 + pageSlot;
                    int total = isRightPage ? totalPlayers : totalMobs;
                    if (actualIndex < total) {
                        // Right click always toggles a favorite, and left click does so only with
                        // shift held; a plain left click falls through to the select and
                        // double-click logic.
                        boolean toggleFavorite = isRightClick || (isLeftClick && hasShiftDown());
                        
                        if (toggleFavorite) { 
                            String key;
                            if (isRightPage) {
                                PlayerEntry entry = filteredPlayers.get(actualIndex);
                                key = "player:" + entry.name;
                                if (favorites.contains(key)) favorites.remove(key); else favorites.add(key);
                                // Resets the page because the init call below re-sorts the list
                                // and moves the toggled entry to a new index.
                                playerPage = 0;
                            } else {
                                EntityType<?> type = filteredMobs.get(actualIndex);
                                key = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
                                if (favorites.contains(key)) favorites.remove(key); else favorites.add(key);
                                mobPage = 0;
                            }
                            saveFavorites();
                            
                            // Message de confirmation
                            if (minecraft != null && minecraft.player != null) {
                                minecraft.player.displayClientMessage(Component.translatable("gui.mivorix.favorite_updated"), true);
                            }
                            
                            // Rebuilds and re-sorts both lists so the new favorite order shows at
                            // once; this also reloads the kill counts.
                            init();
                            return true; 
                        }
                        
                        long now = System.currentTimeMillis();
                        // Adds 10000 to right-page indices so that mob 5 and player 5 get
                        // different click ids (5 and 10005), which stops a mob click followed by a
                        // player click from counting as a double click.
                        int clickId = isRightPage ? actualIndex + 10000 : actualIndex;
                        // A second click on the same id within 300 ms tries to morph. Any other
                        // click only selects the slot and starts a new timing window.
                        if (clickId == lastClickId && now - lastClickTime < 300) {
                            selectedIndex = actualIndex; showingPlayers = isRightPage; onMorphClick();
                            return true;
                        } else { 
                            selectedIndex = actualIndex; showingPlayers = isRightPage; lastClickId = clickId; lastClickTime = now; 
                                return true; 
                        }
                    }
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Static and keyed by registry id, so a preview entity is created once per type and reused
     * across frames and screens.
     */
    private static final Map<String, LivingEntity> clientEntityCache = new HashMap<>();

    private static LivingEntity getOrCreateEntity(String entityTypeId) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        
        LivingEntity entity = clientEntityCache.get(entityTypeId);
        // A cached entity from another level is replaced, since previews must belong to the
        // current client level.
        if (entity == null || entity.level() != mc.level) {
            try {
                // An unparsable id throws and is caught by the empty catch; the method then
                // returns whatever was cached, which can be null.
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entityTypeId));
                if (type != null) {
                    var created = type.create(mc.level);
                    // Types whose created instance is not a LivingEntity are not cached and give
                    // null on the first call.
                    if (created instanceof LivingEntity living) {
                        entity = living;
                        clientEntityCache.put(entityTypeId, living);
                    }
                }
            } catch (Exception ignored) {}
        }
        // Can return null when there is no level, when the type is not living, or when creation
        // fails with nothing cached; render checks for null before drawing.
        return entity;
    }
}
