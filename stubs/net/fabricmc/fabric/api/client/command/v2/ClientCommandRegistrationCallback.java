/* Stand-in for Fabric API's client command registration event; the host fires it once at start. */
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>();

    /** The second argument stands for the game's command build context, which nothing here reads. */
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, Object registryAccess);
}
