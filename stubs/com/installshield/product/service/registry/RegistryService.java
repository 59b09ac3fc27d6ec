package com.installshield.product.service.registry;

/** Stand-in for the installer framework's registry of installed products: it reports each update. */
public class RegistryService {

    public void initializeRegistry() {
        System.out.println("[registry] updated");
    }
}
