// Stand-in for Fabric Loader's client entrypoint: the loader calls onInitializeClient() once as the client starts.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
