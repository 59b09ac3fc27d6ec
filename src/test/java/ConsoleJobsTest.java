/*
 * Drives install, upgrade, uninstall and console detection through Launcher and checks what lands
 * on disk and on standard output. Each test starts from an empty record of consoles and an empty
 * target/jobs folder; the record, read by path from $ISC_RECORD, plays the installed console. run
 * captures printed output into the output field so the assertions can read it, and settings and
 * media build the property sets that each install reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.product.ProductActionSupport;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;

/**
 * Detection, install, upgrade and uninstall through the launcher and the stand-ins
 * of the console's programs (the record of consoles is $ISC_RECORD, set by the pom).
 */
public class ConsoleJobsTest {

    /**
     * If ISC_RECORD is unset, new File(null) throws NullPointerException and the class fails to
     * initialize.
     */
    static final File RECORD = new File(System.getenv("ISC_RECORD"));
    static final File WORK = new File("target/jobs").getAbsoluteFile();

    String output;

    @Before
    public void reset() throws Exception {
        // With no record, detection gives 55 and an empty home (see detect), so each test starts
        // as if no console were installed.
        RECORD.delete();
        WizardActionsTest.delete(WORK);
        WORK.mkdirs();
    }

    static Properties settings(String install, String version) throws Exception {
        Properties s = Launcher.load("stubs/install.properties");
        s.setProperty(Launcher.INSTALL, new File(WORK, install).getPath());
        s.setProperty("ISCAction.version", version);
        // A combined size of 1 keeps the disk check from failing when temp and install share a
        // partition, as diskSpaceOnOnePartitionIsCheckedAgainstTheCombinedSize shows.
        s.setProperty("CheckDiskSpaceAction.combinedSize", "1");
        return s;
    }

    /**
     * Points System.out at a buffer for the job, then restores it in finally, so output is set and
     * echoed to the real stream even when the job throws.
     */
    int run(Callable<Integer> job) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            return job.call();
        } finally {
            System.setOut(old);
            output = out.toString();
            old.print(output);
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static int detect(String version) throws Exception {
        return detect(new File("stubs/media"), version);
    }

    static int detect(File media, String version) throws Exception {
        RunISCAction action = new RunISCAction();
        WizardActionsTest.run("ISCAction", action, Launcher.MEDIA, media.getAbsolutePath(),
                "ISCAction.version", version);
        // The expected home follows the code: 55 pairs with an empty home, and every other code
        // with the home written into the record by the test.
        assertEquals(action.getReturnCode() == 55 ? "" : "/old/console", action.getIscHome());
        return action.getReturnCode();
    }

    @Test(timeout = 30000)
    public void detectionGivesTheCodeAndHomeOfTheInstalledConsole() throws Exception {
        // Worked cases: no record gives 55; a record of 6.0.1 gives 65 for 6.0.2, 75 for the same
        // 6.0.1 and 89 for the older 6.0.0.
        assertEquals(55, detect("6.0.1"));
        Files.write(RECORD.toPath(), "6.0.1 /old/console\n".getBytes());
        assertEquals(65, detect("6.0.2"));
        assertEquals(75, detect("6.0.1"));
        assertEquals(89, detect("6.0.0"));

        // a detector that writes more to its error stream than a pipe holds
        File media = new File(WORK, "noisy");
        Launcher.copy(new File("stubs/media"), media);
        File java = new File(media, "AppServer/java/bin/java");
        java.renameTo(new File(java.getPath() + ".real"));
        // The wrapper floods standard error with 200000 bytes before running the real java, and
        // the 30-second timeout turns a hang on that stream into a failure.
        Files.write(java.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero >&2\nexec \"$0.real\" \"$@\"\n".getBytes());
        java.setExecutable(true);
        assertEquals(75, detect(media, "6.0.1"));
    }

    @Test
    public void freshInstallLaysTheConsoleAndAppliesThePortalFixes() throws Exception {
        assertEquals(0, run(() -> Launcher.install(settings("fresh", "6.0.1"))));
        assertTrue(output.contains("Console detected: 55"));
        assertTrue(output.contains("==>  Checking the system\n==>  Verifying the installation media\n==>  Installing"));
        // (?s) lets .* cross lines; the pattern needs a bracketed percentage of 1 to 99, such as
        // [42%], so a lone [0%] or [100%] does not count.
        assertTrue("percentage polled", output.matches("(?s).*\\[[1-9][0-9]?%\\].*"));
        File home = new File(WORK, "fresh");
        assertEquals("PR143012\nPR143049\n", read(new File(home, "PortalServer/fixes.log")));
        assertEquals("running\n", read(new File(home, "PortalServer/isc.state")));
        assertTrue(read(new File(home, "Tivoli/dsm/logs/ac_install.log")).contains("Successfully applied Portal patches."));
        assertTrue(output.contains("[registry] updated"));
    }

    @Test
    public void upgradeMigratesAndUninstallsTheOldConsole() throws Exception {
        assertEquals(0, run(() -> Launcher.install(settings("old", "6.0.1"))));
        File old = new File(WORK, "old");
        File servers = new File(old, "PortalServer/shared/app/dsm/tsmservers.xml");
        servers.getParentFile().mkdirs();
        // A server list planted in the old install must reappear unchanged under the new home
        // after the upgrade.
        Files.write(servers.toPath(), "<servers/>".getBytes());

        assertEquals(0, run(() -> Launcher.install(settings("new", "6.0.2"))));
        assertTrue(output.contains("Console detected: 65 " + old));
        File home = new File(WORK, "new");
        assertEquals("<servers/>", read(new File(home, "PortalServer/shared/app/dsm/tsmservers.xml")));
        assertTrue(new File(home, "PortalServer/migration/migration.log").exists());
        assertEquals("PR141849\n", read(new File(old, "fixes.log")));
        assertFalse(new File(old, "PortalServer").exists());
        assertEquals("running\n", read(new File(home, "PortalServer/isc.state")));
        // Once the upgrade is done, the record must point at the new home.
        assertEquals("6.0.1 " + home + "\n", read(RECORD));
    }

    @Test
    public void uninstallNeedsTheAdminPasswordAndRemovesTheConsole() throws Exception {
        assertEquals(0, run(() -> Launcher.install(settings("un", "6.0.1"))));
        Properties s = settings("un", "6.0.1");
        // keep never stores adminPassword, so the password comes only from the settings; an empty
        // one must make uninstall fail with code 1.
        s.setProperty("ACProductAction.adminPassword", "");
        assertEquals(1, run(() -> Launcher.uninstall(s)));
        assertTrue(output.contains("Uninstall failed."));

        assertEquals(0, run(() -> Launcher.uninstall(settings("un", "6.0.1"))));
        assertFalse(new File(WORK, "un/PortalServer").exists());
        assertEquals("", read(RECORD));
        assertTrue(output.contains("[registry] updated"));

        // on Linux PPC, a bean that install did not fill runs the Java under the install's _jvm/jre
        Launcher.copy(new File(WORK, "un/_jvm/bin"), new File(WORK, "un/_jvm/jre/bin"));
        // No kept properties are loaded here, so the bean holds only what the settings give; the
        // test passes if uninstall throws nothing.
        ACProductAction product = new ACProductAction();
        new Wizard(settings("un", "6.0.1")).add("ACProductAction", product);
        String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "ppc64le");
        try {
            product.uninstall(new ProductActionSupport());
        } finally {
            // Restored in finally so later tests see the real architecture.
            System.setProperty("os.arch", arch);
        }
    }

    static Properties media(String name, String drop) throws Exception {
        File media = new File(WORK, name);
        Launcher.copy(new File("stubs/media"), media);
        WizardActionsTest.delete(new File(media, drop));
        Properties s = settings(name + "-install", "6.0.1");
        s.setProperty(Launcher.MEDIA, media.getPath());
        return s;
    }

    @Test
    public void failuresGiveTheResourceTextAndTheLogHint() throws Exception {
        assertEquals(1, run(() -> Launcher.install(media("norsp", "fixup/ISCArchive.rsp"))));
        assertTrue(output.contains("media could not be verified.  See " + WORK + "/norsp-install/Tivoli/dsm/logs/ac_install.log"));

        assertEquals(1, run(() -> Launcher.install(media("noimage", "fixup/ISCRuntime"))));
        // The message names a log under $TMPDIR.
        assertTrue(output.contains("(2): The console runtime could not be installed.  See " + System.getenv("TMPDIR") + "/ISCRuntimeInstall.log"));

        Files.write(RECORD.toPath(), "6.0.1 /old/console\n".getBytes());
        assertEquals(1, run(() -> Launcher.install(settings("same", "6.0.1"))));
        assertTrue(output.contains("Install failed (75): The console check failed"));
    }
}
