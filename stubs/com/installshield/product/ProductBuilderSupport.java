package com.installshield.product;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the installer framework's builder: it packs the class files it is given into its
 * output folder, as the installer's archive would hold them.
 */
public class ProductBuilderSupport {

    private final File folder;
    private final List<String> events = new ArrayList<>();

    public ProductBuilderSupport(File folder) {
        this.folder = folder;
    }

    /** Copies the named class's file from the class path into the folder. */
    public void putClass(String className) throws IOException {
        String path = className.replace('.', '/') + ".class";
        try (InputStream in = ProductBuilderSupport.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("class not found: " + className);
            }
            File out = new File(folder, path);
            Files.createDirectories(out.getParentFile().toPath());
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println("packed " + path);
    }

    public void logEvent(Object source, String type, String message) {
        events.add(type + ": " + message);
        System.out.println("[" + type + "] " + message);
    }

    public List<String> getEvents() {
        return events;
    }
}
