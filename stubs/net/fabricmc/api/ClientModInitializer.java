// Stand-in for Fabric Loader's ClientModInitializer (Fabric Loader is not served here): a `client` entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
