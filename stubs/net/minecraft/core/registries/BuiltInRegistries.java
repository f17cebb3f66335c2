/* Stand-in for the game's registries: data component types, and a handful of vanilla items for books to name. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String name : new String[] {"stick", "coal", "iron_ingot", "gold_ingot", "diamond", "oak_planks",
                "cobblestone", "crafting_table", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "iron_ore",
                "book", "paper"})
            Registry.register(ITEM, Identifier.fromNamespaceAndPath("minecraft", name), new Item(new Item.Properties()));
    }

    private BuiltInRegistries() {
    }
}
