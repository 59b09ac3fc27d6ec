import com.installshield.product.ProductBuilderSupport;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for the installer framework's start: does the host's part for these beans and no more.
 * <pre>
 *   build &lt;folder&gt;        packs the helper classes into the folder (ACProductAction.build)
 *   install &lt;settings&gt;    runs the wizard actions in order
 * </pre>
 * The settings file holds what the framework's builder and panels would give the beans.
 */
public class Launcher {

    static final String MEDIA = "MediaLocationInput.installMediaLocation";
    static final String INSTALL = "ISCProduct.installLocation";

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: Launcher build <folder> | install <settings>");
            System.exit(2);
        }
        System.exit(args[0].equals("build") ? build(new File(args[1])) : install(load(args[1])));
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

    /** Runs the wizard actions in order and ends with the wizard's code as soon as one exits. */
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
        return 0;
    }
}
