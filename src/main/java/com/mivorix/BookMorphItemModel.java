/*
 * Supplies GeckoLib with the demon book's geometry, texture and animation files in the mivorix
 * namespace. Each getter ignores its argument, so every BookMorphItem gets the same three
 * resources.
 */
package com.mivorix;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BookMorphItemModel extends GeoModel<BookMorphItem> {
    @Override
    public ResourceLocation getModelResource(BookMorphItem animatable) {
        return ResourceLocation.fromNamespaceAndPath("mivorix", "geo/demon_book.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BookMorphItem animatable) {
        return ResourceLocation.fromNamespaceAndPath("mivorix", "textures/item/demon_book_texture.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BookMorphItem animatable) {
        return ResourceLocation.fromNamespaceAndPath("mivorix", "animations/demon_book.animation.json");
    }

}
