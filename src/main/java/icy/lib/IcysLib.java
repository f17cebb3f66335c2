package icy.lib;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

/**
 * The library's common entry point and its data components.
 */
public final class IcysLib implements ModInitializer {
    /**
     * Namespace of the component, the reload listener and the client command.
     */
    public static final String MOD_ID = "icys_lib";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Which book an item opens, as the identifier of a book definition.
     */
    public static final DataComponentType<Identifier> BOOK =
            Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "book"),
                    DataComponentType.<Identifier>builder().persistent(Identifier.CODEC)
                            .networkSynchronized(Identifier.STREAM_CODEC).build());

    /**
     * Empty on purpose: BOOK registers during static initialization, which runs when the loader
     * creates this entry point.
     */
    @Override
    public void onInitialize() {
    }
}
