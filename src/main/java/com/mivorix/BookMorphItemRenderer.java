/*
 * Renders BookMorphItem through GeckoLib using a new BookMorphItemModel.
 */
package com.mivorix;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BookMorphItemRenderer extends GeoItemRenderer<BookMorphItem> {

    public BookMorphItemRenderer() {
        super(new BookMorphItemModel());
    }
}
