// Stand-in for the game's launcher.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import software.bernie.geckolib.animatable.GeoItem;

/**
 * Unlike the game's Main, which parses launch options and opens the game window, this class starts
 * a client and a server in one process without a window. It drives them through text commands and
 * logs what each command draws, sends or changes.
 */
public class Main {
    private static final long TICK_MILLIS = 50;
    private static final int FULL_BRIGHT = 15728880;
    private static final Map<Item, BlockEntityWithoutLevelRenderer> itemRenderers = new HashMap<>();
    private static List<String> captured;
    private static Minecraft minecraft;
    private static MinecraftServer server;
    private static int mouseX;
    private static int mouseY;

    private interface Action {
        void run() throws Exception;
    }

    /**
     * Reads --gameDir only as the first two arguments and otherwise uses run, where the game's
     * launcher parses many named options. It then runs each non-blank stdin line until end of
     * input or a line reading quit.
     */
    public static void main(String[] args) throws Exception {
        start(new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run")).forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) run(line).forEach(System.out::println);
        }
        System.out.println("quit");
    }

    public static void log(String line) {
        if (captured != null) captured.add(line.replaceAll("\u00a7.", ""));
        else System.out.println(line);
    }

    public static String resource(ResourceLocation location) {
        boolean found = Main.class.getClassLoader()
                .getResource("assets/" + location.getNamespace() + "/" + location.getPath()) != null;
        return location + (found ? "" : " (missing)");
    }

    /**
     * Collects every log line while the action runs and turns any exception into an error line, so
     * a failing command reports instead of aborting the console. The finally block restores direct
     * printing.
     */
    private static List<String> capture(Action action) {
        List<String> lines = captured = new ArrayList<>();
        try {
            action.run();
        } catch (Exception e) {
            log("error: " + e);
        } finally {
            captured = null;
        }
        return lines;
    }

    public static List<String> start(File gameDirectory) {
        return capture(() -> {
            Objects.hash(EntityType.PIG, Blocks.AIR, MobEffects.DAMAGE_BOOST, Attributes.MAX_HEALTH);
            minecraft = new Minecraft(gameDirectory);
            minecraft.level = new ClientLevel();
            Language.getInstance().load("minecraft");
            IEventBus modBus = BusBuilder.builder().build();
            for (String modId : ModLoader.loadMods(modBus)) { Language.getInstance().load(modId); }
            modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
            modBus.post(new RegisterEvent(BuiltInRegistries.DATA_COMPONENT_TYPE));
            modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterKeyMappingsEvent());
            server = new MinecraftServer();
            ServerLifecycleHooks.handleServerStarting(server);
            join("Dev");
            log("game started in " + gameDirectory);
        });
    }

    /**
     * Each command is followed by a sync, so the client's copies mirror the server before the
     * output is returned.
     */
    public static List<String> run(String command) {
        return capture(() -> {
            String[] words = command.trim().split("\\s+");
            execute(words);
            sync();
            minecraft.level.flushParticles();
        });
    }

    private static void execute(String[] words) throws Exception {
        switch (words[0]) {
            case "give" -> give(words);
            case "inv" -> inventory();
            case "join" -> join(words[1]);
            case "attack" -> attack(words[1]);
            case "use" -> use(words[1]);
            case "mouse" -> moveMouse(words);
            case "click" -> click(words);
            case "scroll" -> {
                moveMouse(words);
                if (minecraft.screen != null) {
                    log("scroll " + (minecraft.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]))
                            ? "handled" : "ignored"));
                }
            }
            case "esc" -> press(InputConstants.KEY_ESCAPE);
            case "key" -> press(words[1].equalsIgnoreCase("escape") ? InputConstants.KEY_ESCAPE
                    : Character.toUpperCase(words[1].charAt(0)));
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "frame" -> frame();
            case "set" -> set(words[1], words[2]);
            case "time" -> {
                long time = words[1].equals("night") ? 13000 : 1000;
                server.overworld().setDayTime(time);
                minecraft.level.setDayTime(time);
                log("time " + time);
            }
            case "setblock" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(words[4])).defaultBlockState();
                server.overworld().setBlockAndUpdate(pos, state);
                minecraft.level.setBlockAndUpdate(pos, state);
            }
            case "state" -> state();
            default -> log("unknown command " + words[0]);
        }
    }

    private static ServerPlayer dev() { return server.getPlayerList().getPlayer(minecraft.player.getUUID()); }

    private static void join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        profile.getProperties().put("textures", new Property("textures", "skins/" + name.toLowerCase(Locale.ROOT)));
        minecraft.getConnection().addPlayerInfo(new PlayerInfo(profile));
        AbstractClientPlayer copy = minecraft.player == null ? minecraft.player = new LocalPlayer(minecraft.level, profile)
                : new RemotePlayer(minecraft.level, profile);
        minecraft.level.addFreshEntity(copy);
        log("joined " + name);
        server.getPlayerList().placeNewPlayer(profile);
    }

    /**
     * Expects a client copy for every server player, as join creates both. Position, rotation,
     * pose and flight abilities are copied, and only Dev's inventory is copied slot by slot.
     */
    private static void sync() {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Player copy = minecraft.level.getPlayerByUUID(player.getUUID());
            copy.setPos(player.getX(), player.getY(), player.getZ());
            copy.setXRot(player.getXRot());
            copy.setYRot(player.getYRot());
            copy.yHeadRot = player.yHeadRot;
            copy.yBodyRot = player.yBodyRot;
            copy.setOnGround(player.onGround());
            copy.setDeltaMovement(player.getDeltaMovement());
            copy.setPose(player.getPose());
            copy.setShiftKeyDown(player.isShiftKeyDown());
            copy.getAbilities().mayfly = player.getAbilities().mayfly;
            copy.getAbilities().flying = player.getAbilities().flying;
        }
        Inventory inventory = minecraft.player.getInventory();
        Inventory serverInventory = dev().getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            inventory.setItem(slot, serverInventory.getItem(slot).copy());
        }
        inventory.selected = serverInventory.selected;
    }

    private static void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            long started = System.currentTimeMillis();
            server.tickServer();
            sync();
            for (Player player : minecraft.level.players()) {
                player.tickCount++;
                // Walk speed is four times the horizontal distance moved since the last tick,
                // capped at 1: moving 0.1 blocks gives 0.4, and moving 0.25 or more gives 1.
                player.walkAnimation.update(Math.min((float) Math.hypot(player.getX() - player.xo, player.getZ() - player.zo) * 4.0F, 1.0F), 0.4F);
                player.xo = player.getX();
                player.zo = player.getZ();
            }
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            minecraft.level.flushParticles();
            Thread.sleep(Math.max(0, TICK_MILLIS - (System.currentTimeMillis() - started)));
        }
    }

    private static void frame() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (Player player : minecraft.level.players()) {
            minecraft.getEntityRenderDispatcher().render(player, 0, 0, 0, player.getYRot(), 1.0F, new PoseStack(), buffers, FULL_BRIGHT);
        }
        buffers.endBatch();
        ItemStack held = minecraft.player.getMainHandItem();
        if (held.getItem() instanceof GeoItem geoItem) {
            BlockEntityWithoutLevelRenderer renderer = itemRenderers.computeIfAbsent(held.getItem(), item -> {
                BlockEntityWithoutLevelRenderer[] provided = new BlockEntityWithoutLevelRenderer[1];
                geoItem.createGeoRenderer(provider -> provided[0] = provider.getGeoItemRenderer());
                return provided[0];
            });
            renderer.renderByItem(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, FULL_BRIGHT, 0);
        } else if (!held.isEmpty()) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(held.getItem());
            log("draw item " + id + " model " + resource(ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                    "models/item/" + id.getPath() + ".json")));
        }
        GuiGraphics graphics = new GuiGraphics();
        if (!minecraft.options.hideGui) { NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics)); }
        if (minecraft.screen != null) { minecraft.screen.render(graphics, mouseX, mouseY, 1.0F); }
    }

    @SuppressWarnings("unchecked")
    private static void give(String[] words) {
        ResourceLocation id = ResourceLocation.parse(words[1]);
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
        int count = words.length > 2 ? Integer.parseInt(words[2]) : 1;
        ItemStack stack = new ItemStack(item, count);
        if (words.length > 3) {
            for (DataComponentType<?> type : BuiltInRegistries.DATA_COMPONENT_TYPE) {
                if (BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).getPath().equals("entity_type")) {
                    stack.set((DataComponentType<String>) type, words[3]);
                }
            }
        }
        log("give " + count + " " + id);
        if (!dev().getInventory().add(stack)) dev().drop(stack, false);
    }

    private static void inventory() {
        Inventory inventory = minecraft.player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                List<String> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL)
                        .stream().map(Component::getString).toList();
                log("slot " + slot + ": " + stack.getCount() + " x " + String.join(" | ", lines));
            }
        }
        if (inventory.items.stream().allMatch(ItemStack::isEmpty)) log("inventory empty");
    }

    /**
     * Targets a joined player by name, else spawns the named entity type two blocks along x from
     * Dev. It deals damage equal to current health, for example 20 for a fresh zombie, then drops
     * removed entities from the overworld.
     */
    private static void attack(String target) {
        ServerPlayer dev = dev();
        LivingEntity victim = server.getPlayerList().getPlayerByName(target);
        if (victim == null) {
            Entity created = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(target))
                    .map(type -> (Entity) type.create(server.overworld())).orElse(null);
            if (!(created instanceof LivingEntity living)) throw new IllegalArgumentException("no living " + target);
            living.setPos(dev.getX() + 2, dev.getY(), dev.getZ());
            server.overworld().addFreshEntity(living);
            victim = living;
        }
        victim.hurt(dev.damageSources().playerAttack(dev), victim.getHealth());
        server.overworld().getEntities().removeIf(Entity::isRemoved);
    }

    /**
     * Picks the first slot holding the item: a hotbar slot (0 to 8) is simply selected, and a
     * later one is swapped into the selected hotbar slot. The use then runs on the client first
     * and on the server second.
     */
    private static void use(String itemId) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        Inventory inventory = dev().getInventory();
        int slot = 0;
        while (slot < inventory.getContainerSize() && !inventory.getItem(slot).is(item)) slot++;
        if (slot == inventory.getContainerSize()) throw new IllegalArgumentException("Dev holds no " + itemId);
        if (slot < 9) {
            inventory.selected = slot;
        } else {
            ItemStack selected = inventory.getSelected();
            inventory.setItem(inventory.selected, inventory.getItem(slot));
            inventory.setItem(slot, selected);
        }
        sync();
        log("use " + itemId);
        minecraft.player.getMainHandItem().use(minecraft.level, minecraft.player, InteractionHand.MAIN_HAND);
        dev().getMainHandItem().use(server.overworld(), dev(), InteractionHand.MAIN_HAND);
    }

    private static void moveMouse(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
    }

    private static void click(String[] words) {
        moveMouse(words);
        List<String> options = List.of(words).subList(3, words.length);
        if (minecraft.screen == null) return;
        if (options.contains("shift")) InputConstants.PRESSED.add(InputConstants.KEY_LSHIFT);
        try {
            log("click " + (minecraft.screen.mouseClicked(mouseX, mouseY, options.contains("right") ? 1 : 0)
                    ? "handled" : "ignored"));
        } finally {
            InputConstants.PRESSED.remove(InputConstants.KEY_LSHIFT);
        }
    }

    private static void press(int key) throws InterruptedException {
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(key, 0, 0);
        } else {
            KeyMapping.click(key);
            tick(1);
        }
    }

    private static void set(String field, String value) {
        ServerPlayer dev = dev();
        switch (field) {
            case "x" -> dev.setPos(Double.parseDouble(value), dev.getY(), dev.getZ());
            case "y" -> dev.setPos(dev.getX(), Double.parseDouble(value), dev.getZ());
            case "z" -> dev.setPos(dev.getX(), dev.getY(), Double.parseDouble(value));
            case "xRot" -> dev.setXRot(Float.parseFloat(value));
            case "yRot" -> {
                dev.setYRot(Float.parseFloat(value));
                dev.yHeadRot = dev.yBodyRot = dev.getYRot();
            }
            case "onGround" -> dev.setOnGround(Boolean.parseBoolean(value));
            case "motionY" -> dev.setDeltaMovement(dev.getDeltaMovement().x, Double.parseDouble(value), dev.getDeltaMovement().z);
            case "horizontalCollision" -> dev.horizontalCollision = Boolean.parseBoolean(value);
            case "fallDistance" -> dev.fallDistance = Float.parseFloat(value);
            case "food" -> dev.getFoodData().setFoodLevel(Integer.parseInt(value));
            case "shift" -> dev.setShiftKeyDown(Boolean.parseBoolean(value));
            default -> throw new IllegalArgumentException("unknown field " + field);
        }
        log("set " + field + " " + value);
    }

    private static void state() {
        ServerPlayer dev = dev();
        log(String.format("Dev at %s rot %.1f %.1f onGround %s motion %s fallDistance %.1f health %.1f food %d fire %d",
                dev.position(), dev.getYRot(), dev.getXRot(), dev.onGround(), dev.getDeltaMovement(), dev.fallDistance,
                dev.getHealth(), dev.getFoodData().getFoodLevel(), dev.getRemainingFireTicks()));
        log(String.format("Dev size %.2fx%.2f client size %.2fx%.2f mayfly %s flying %s knockbackResistance %.1f",
                dev.getBbWidth(), dev.getBbHeight(), minecraft.player.getBbWidth(), minecraft.player.getBbHeight(),
                dev.getAbilities().mayfly, dev.getAbilities().flying,
                dev.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue()));
        log("Dev effects " + dev.getActiveEffectsMap().values());
        log("Dev data" + dev.describeAttachments() + ", client data" + minecraft.player.describeAttachments());
    }
}
