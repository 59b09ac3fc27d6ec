package com.installshield.product.service.registry;

/** Stand-in for the installer framework's registry of installed products: it reports each update. */
public class RegistryService {

    private int updates;

    public void initializeRegistry() {
        updates++;
        System.out.println("[registry] updated");
    }

    public int getUpdates() {
        return updates;
    }
}
