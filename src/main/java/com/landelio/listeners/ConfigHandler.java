package com.landelio.listeners;

/**
 * Implemented by the app: told when the SDK takes the shared ConfigManager.
 */
public interface ConfigHandler {
    void onReInitializeConfigManager();
}
