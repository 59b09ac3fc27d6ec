/*
 * Runs single wizard actions and the build with the launcher's wiring: run adds the bean to a
 * fresh wizard, which gives it its properties, before executing it. The tests then read the
 * wizard's exit code and its message list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Properties;
import org.junit.Test;

/** The build and the wizard actions, joined to the wizard as the launcher does. */
public class WizardActionsTest {

    /**
     * Long.MAX_VALUE as text, a size that no free space can meet.
     */
    static final String BIG = String.valueOf(Long.MAX_VALUE);

    /**
     * Settings come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    static Wizard run(String id, WizardAction action, String... settings) throws Exception {
        Properties p = new Properties();
        for (int i = 0; i < settings.length; i += 2) {
            p.setProperty(settings[i], settings[i + 1]);
        }
        Wizard wizard = new Wizard(p);
        wizard.add(id, action);
        action.execute(new WizardBeanEvent(wizard));
        return wizard;
    }

    /**
     * Deletes depth-first; listFiles gives null for a plain or missing file, so this takes files
     * as well as folders, and deletes that fail go unreported.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            delete(c);
        }
        f.delete();
    }

    @Test
    public void buildPacksTheHelperClassesAndLogsAFailure() throws Exception {
        File folder = new File("target/pack");
        // 0 means the builder logged no event.
        assertEquals(0, Launcher.build(folder));
        assertTrue(new File(folder, "OutWatch.class").isFile());
        assertTrue(new File(folder, "com/tivoli/dsm/install/OutputWatcher.class").isFile());
        // a file where the folder should be: packing fails and the failure is logged
        assertEquals(1, Launcher.build(new File(folder, "OutWatch.class")));
    }

    @Test
    public void mediaPathWithASpaceIsRefused() throws Exception {
        Wizard w = run("CheckMediaPathAction", new CheckMediaPathAction(),
                "MediaLocationInput.installMediaLocation", "/my media",
                "CheckMediaPathAction.title", "Media", "CheckMediaPathAction.message", "Bad $W(MediaLocationInput.installMediaLocation)");
        assertEquals(Integer.valueOf(-99), w.getExitCode());
        assertEquals(Arrays.asList("Media: Bad /my media"), w.getServices().getMessages());

        w = run("CheckMediaPathAction", new CheckMediaPathAction(), "MediaLocationInput.installMediaLocation", "/media");
        assertNull(w.getExitCode());
        assertTrue(w.getServices().getMessages().isEmpty());
    }

    /**
     * The install directory is given as $P(ISCProduct.installLocation); with no ISCProduct bean it
     * resolves to the absolute target/console setting.
     */
    static Wizard checkDisk(String temp, String tempSize, String installSize, String combinedSize) throws Exception {
        return run("CheckDiskSpaceAction", new CheckDiskSpaceAction(),
                "CheckDiskSpaceAction.tempDirectory", temp,
                "CheckDiskSpaceAction.installDirectory", "$P(ISCProduct.installLocation)",
                "ISCProduct.installLocation", new File("target/console").getAbsolutePath(),
                "CheckDiskSpaceAction.tempDirSize", tempSize, "CheckDiskSpaceAction.installDirSize", installSize,
                "CheckDiskSpaceAction.combinedSize", combinedSize,
                "CheckDiskSpaceAction.title", "Disk", "CheckDiskSpaceAction.tempDirMessage", "temp",
                "CheckDiskSpaceAction.installDirMessage", "install", "CheckDiskSpaceAction.combinedMessage", "combined");
    }

    @Test
    public void diskSpaceOnOnePartitionIsCheckedAgainstTheCombinedSize() throws Exception {
        // target and target/console share a partition, so only the combined size counts: BIG fails
        // with "combined", while 1 passes even with BIG temp and install sizes.
        String temp = new File("target").getAbsolutePath();
        Wizard w = checkDisk(temp, BIG, BIG, BIG);
        assertEquals(Integer.valueOf(-99), w.getExitCode());
        assertEquals(Arrays.asList("Disk: combined"), w.getServices().getMessages());

        assertNull(checkDisk(temp, BIG, BIG, "1").getExitCode());
    }

    @Test
    public void diskSpaceOnTwoPartitionsIsCheckedAgainstEachSize() throws Exception {
        // Relies on /dev/shm being a different file system from target, so each size is checked on
        // its own: a BIG install size gives "install", a BIG temp size gives "temp", and a BIG
        // combined size alone passes.
        Wizard w = checkDisk("/dev/shm", "1", BIG, "1");
        assertEquals(Integer.valueOf(-99), w.getExitCode());
        assertEquals(Arrays.asList("Disk: install"), w.getServices().getMessages());

        w = checkDisk("/dev/shm", BIG, "1", "1");
        assertEquals(Integer.valueOf(-99), w.getExitCode());
        assertEquals(Arrays.asList("Disk: temp"), w.getServices().getMessages());

        assertNull(checkDisk("/dev/shm", "1", "1", BIG).getExitCode());
    }

    @Test
    public void hostNameIsResolvedInBusyMode() throws Exception {
        ResolveHostNameAction action = new ResolveHostNameAction();
        Wizard w = run("ResolveHostNameAction", action);
        assertTrue(w.getUserInterface().isBusy());
        // The action's host name must equal the local host's name as the JDK resolves it.
        assertEquals(InetAddress.getLocalHost().getHostName(), action.getHostname());
    }
}
