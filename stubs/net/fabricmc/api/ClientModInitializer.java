/* Stand-in for Fabric Loader's client entry point. */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
