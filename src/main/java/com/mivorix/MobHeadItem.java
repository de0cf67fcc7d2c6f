/*
 * Item whose display name and tooltip depend on an entity type id stored on the stack under
 * MivoRix.ENTITY_TYPE_COMPONENT. getName looks that id up in the entity type registry and puts the
 * type's description into a translatable name, or falls back to the plain item name.
 * appendHoverText shows the stored id as written, or a generic line when the id is absent or
 * empty.
 */
package com.mivorix;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class MobHeadItem extends Item {

    public MobHeadItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        String entityTypeId = stack.get(MivoRix.ENTITY_TYPE_COMPONENT.get());
        if (entityTypeId != null && !entityTypeId.isEmpty()) {
            // ResourceLocation.parse throws on a malformed id. The catch and the orElse(null) both
            // lead to the default name, so a bad or unregistered id just shows the plain item
            // name.
            try {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(entityTypeId)).orElse(null);
                if (type != null) {
                    return Component.translatable("item.mivorix.mob_head.named", type.getDescription());
                }
            } catch (Exception ignored) {
            }
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag flag) {
        String entityTypeId = stack.get(MivoRix.ENTITY_TYPE_COMPONENT.get());
        if (entityTypeId != null && !entityTypeId.isEmpty()) {
            // The id is printed as stored, not resolved, so an unregistered id still appears here
            // even though getName fell back to the plain name.
            tooltipComponents.add(Component.literal("§7Type: §e" + entityTypeId));
            tooltipComponents.add(Component.literal("§7Gardez dans l'inventaire pour le Morph."));
        } else {
            tooltipComponents.add(Component.literal("§7Tête de mob générique."));
        }
        // The base call comes after the custom lines, so anything it adds appears below them.
        super.appendHoverText(stack, context, tooltipComponents, flag);
    }
}
