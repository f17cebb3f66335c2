package com.example.guide;

import icy.lib.GuideBookItem;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.resources.Identifier;

/** An example mod that ships a book and an item that opens it, as any mod would use the library. */
public final class ExampleGuide implements ModInitializer {
    public static final String MOD_ID = "icys_example";

    @Override
    public void onInitialize() {
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "guide_book"),
                new GuideBookItem(new Item.Properties(), Identifier.fromNamespaceAndPath(MOD_ID, "guide")));
    }
}
