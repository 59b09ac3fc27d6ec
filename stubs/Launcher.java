import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the installer framework's start: does the host's part for these beans and no more.
 * <pre>
 *   build &lt;folder&gt;        packs the helper classes into the folder (ACProductAction.build)
 *   install &lt;settings&gt;    runs the wizard actions in order, copies the media into the install
 *                         location and runs ACProductAction.install
 *   uninstall &lt;settings&gt;  runs ACProductAction.uninstall with the properties kept from install
 * </pre>
 * The settings file holds what the framework's builder and panels would give the beans.
 */
public class Launcher {

    static final String MEDIA = "MediaLocationInput.installMediaLocation";
    static final String INSTALL = "ISCProduct.installLocation";
    /** Where the product bean's properties are kept for the uninstaller, in the install location. */
    static final String KEPT = "_uninst/ACProductAction.properties";

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: Launcher build <folder> | install <settings> | uninstall <settings>");
            System.exit(2);
        }
        System.exit(args[0].equals("build") ? build(new File(args[1]))
                    : args[0].equals("install") ? install(load(args[1])) : uninstall(load(args[1])));
    }

    public static int build(File folder) {
        ProductBuilderSupport support = new ProductBuilderSupport(folder);
        new ACProductAction().build(support);
        return support.getEvents().isEmpty() ? 0 : 1;
    }

    /** Reads a settings file; the media and install locations are made absolute. */
    public static Properties load(String file) throws IOException {
        Properties settings = new Properties();
        try (Reader in = new FileReader(file)) {
            settings.load(in);
        }
        for (String key : new String[] {MEDIA, INSTALL}) {
            if (settings.getProperty(key) != null) {
                settings.setProperty(key, new File(settings.getProperty(key)).getAbsolutePath());
            }
        }
        return settings;
    }

    /**
     * Runs the wizard actions in order and ends with the wizard's code as soon as one exits; then
     * lays the media's files, the uninstaller's Java and jar into the install location, hands
     * RunISCAction's return code to ACProductAction and installs.
     */
    public static int install(Properties settings) throws Exception {
        Wizard wizard = new Wizard(settings);
        ResolveHostNameAction host = new ResolveHostNameAction();
        WizardAction[] actions = {new CheckMediaPathAction(), new CheckDiskSpaceAction(), host};
        for (WizardAction action : actions) {
            wizard.add(action.getClass().getSimpleName(), action);
            action.execute(new WizardBeanEvent(wizard));
            if (wizard.getExitCode() != null) {
                return wizard.getExitCode();
            }
        }
        System.out.println("Host name: " + host.getHostname());

        RunISCAction detect = new RunISCAction();
        wizard.add("ISCAction", detect);
        detect.execute(new WizardBeanEvent(wizard));
        System.out.println("Console detected: " + detect.getReturnCode() + " " + detect.getIscHome());

        File media = new File(settings.getProperty(MEDIA));
        File target = new File(settings.getProperty(INSTALL));
        copy(media, target);
        copy(new File(media, "AppServer/java/bin/java"), new File(target, "_jvm/bin/java"));
        new File(target, "_uninst").mkdirs();
        new File(target, "_uninst/uninstall.jar").createNewFile();

        ACProductAction product = new ACProductAction();
        wizard.add("ACProductAction", product);
        product.setRcISCAction(detect.getReturnCode());
        try {
            product.install(new ProductActionSupport());
            System.out.println("Installed.");
            return 0;
        } catch (ProductException e) {
            System.out.println("Install failed (" + e.getCode() + "): " + e.getMessage());
            return 1;
        } finally {
            keep(product, new File(target, KEPT));
        }
    }

    /** Restores the product bean's properties kept by install, then the settings', and uninstalls. */
    public static int uninstall(Properties settings) throws Exception {
        Wizard wizard = new Wizard(settings);
        ACProductAction product = new ACProductAction();
        Properties kept = new Properties();
        try (Reader in = new FileReader(new File(settings.getProperty(INSTALL), KEPT))) {
            kept.load(in);
        }
        Wizard.setProperties(product, kept);
        wizard.add("ACProductAction", product);
        try {
            product.uninstall(new ProductActionSupport());
            System.out.println("Uninstalled.");
            return 0;
        } catch (ProductException e) {
            System.out.println("Uninstall failed (" + e.getCode() + "): " + e.getMessage());
            return 1;
        }
    }

    /** Keeps the product bean's properties, all but the admin password, as an installer does. */
    static void keep(ProductAction product, File file) throws Exception {
        Properties kept = new Properties();
        for (PropertyDescriptor p : Introspector.getBeanInfo(product.getClass(), ProductAction.class).getPropertyDescriptors()) {
            Object value = p.getReadMethod() == null ? null : p.getReadMethod().invoke(product);
            if (value != null && p.getWriteMethod() != null && !p.getName().equals("adminPassword")) {
                kept.setProperty(p.getName(), value.toString());
            }
        }
        try (Writer out = new FileWriter(file)) {
            kept.store(out, "kept for the uninstaller");
        }
    }

    /** Copies a file or a folder's tree, keeping the files' permissions. */
    static void copy(File from, File to) throws IOException {
        Path src = from.toPath();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(src)) {
            paths = walk.collect(Collectors.toList());
        }
        for (Path p : paths) {
            Path dest = to.toPath().resolve(src.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(dest);
            } else {
                Files.createDirectories(dest.getParent());
                Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }
}
