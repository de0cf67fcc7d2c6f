// Stand-in for the game's AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    public AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) { this.baseValues = baseValues; }

    public double getBaseValue(Holder<Attribute> attribute) {
        // A missing attribute falls back to its default in this stub, while the game throws.
        return baseValues.getOrDefault(attribute, attribute.value().getDefaultValue());
    }
}
