/*
 * Installs an ISC runtime as a product action by building external command lines with
 * MessageFormat and running them through getRC. install checks the detection code in _rcISCAction,
 * runs ISCCheck.jar and then ISCRuntime.jar, and applies Portal fixes. While ISCRuntime.jar runs,
 * a second thread in run/printProgress copies its progress file into the operation state. On an
 * upgrade it then migrates the old configuration, copies tsmservers.xml, patches the old ISC,
 * uninstalls it and restarts the new one. uninstall runs the product uninstaller, and build
 * registers the helper classes that getRC needs.
 */
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.MutableOperationState;
import com.tivoli.dsm.install.OutputWatcher;
import com.tivoli.dsm.install.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

/*
 * ACProductAction to install the ISC runtime
 */
public class ACProductAction extends ProductAction implements Runnable {

  /**
   * Each code opens a band of five accepted values: 55–59 means not installed and 65–69 means an
   * older version; install rejects any other _rcISCAction.
   */
  private static final int NOTINSTALLED  = 55;
  private static final int OLDERVERSION  = 65;
  private static final int CURRENTVERSION= 75;

  /**
   * The command runs through /bin/sh on Unix; install uses it only when isAIX() is true, before
   * each installer step.
   */
  private static final String RMAIXLOCK="rm \"{0}/.aix_ISMP_lock____\"";
  /**
   * {0} is an ISC root, so the same pattern names the old location under _iscHome and the new one
   * under _installPath.
   */
  static final String DSM_DIR = "{0}/PortalServer/shared/app/dsm";
  static final String TSMSERVERS="{0}/PortalServer/shared/app/dsm/tsmservers.xml";

  private String _adminName;
  private String _adminPassword;
  private String _iscHome;
  /**
   * These $P/$W expressions hold only until install overwrites them with resolved values.
   */
  private String _installPath="$P(ISCProduct.installLocation)";
  private String _mediaLocation = "$W(MediaLocationInput.installMediaLocation)";
  private String _message="";
  private String _progressFile;
  /**
   * Stays -1 until the runtime installer returns; uninstall restarts the old ISC whenever this is
   * not 0.
   */
  private int _rcISCRuntime=-1;
  /**
   * install reads this value but never assigns it, so it must be set through setRcISCAction before
   * install runs.
   */
  private int _rcISCAction=-1;
  private Trace _tr;
  private Thread _executeThread;
  /**
   * Written by the install thread and read by the polling thread, so volatile lets the polling
   * loop see the stop without locking.
   */
  private volatile boolean _running=true;

  private MutableOperationState _mos;

  public String getAdminName() {
    return _adminName;
  }
  public void setAdminName(String adminName) {
    _adminName = adminName;
  }
  public String getAdminPassword() {
     return _adminPassword;
  }
  public void setAdminPassword(String adminPassword) {
     _adminPassword = adminPassword;
  }
  public String getIscHome() {
    return _iscHome;
  }
  public void setIscHome(String isc_home) {
    _iscHome = isc_home;
  }
  public String getInstallPath() {
     return _installPath;
  }
  public void setInstallPath(String installPath) {
     _installPath = installPath;
  }
  public String getMediaLocation() {
    return _mediaLocation;
  }
  public void setMediaLocation(String mediaLocation) {
     _mediaLocation = mediaLocation;
  }
  public String getMessage() {
    return _message;
  }
  public void setMessage(String message) {
    _message = message;
  }

  public int getRcISCRuntime() {
    return _rcISCRuntime;
  }
  public void setRcISCRuntime(int returnCode) {
    _rcISCRuntime = returnCode;
  }
  public int getRcISCAction() {
      return _rcISCAction;
  }
  public void setRcISCAction(int returnCode) {
   _rcISCAction = returnCode;
  }

  /**************************************************************************************
   * Checks and installs the ISC runtime. When an older version was detected, the old
   * configuration is migrated and the old Admin Center and ISC are uninstalled.
   */
  public void install(ProductActionSupport support) throws ProductException {

        // {0}, {1} and {2} mark the checking, verify and installing stages; each is filled with "-
        // " (pending) or "==>" (reached).
        String INSTALL_STATUS = resolveString("$L(AdminCenterResources,ISCInstall.description)") +
                                 "\n   " +
                                 resolveString("$L(AdminCenterResources,ISCInstall.text)\n\n") +
                                 "{0}  " +
                                 resolveString("$L(AdminCenterResources,ISCInstall.checking)\n" ) +
                                 "{1}  " +
                                 resolveString("$L(AdminCenterResources,ISCInstall.verify)\n" )  +
                                 "{2}  "  +
                                 resolveString("$L(AdminCenterResources,ISCInstall.installing)\n");


        String cmd="";
        String ACLog  = "";
        String ISCLog = "";
        String javaPath="";
        String fixup="";
        String rmfile="";
        String installStatus = "";


    // These are resolved before any command is built, because every command template below takes
    // these paths.
    _iscHome = resolveString("$W(ISCAction.iscHome)");
    _installPath = resolveString("$P(ISCProduct.installLocation)");
    _mediaLocation = resolveString("$W(MediaLocationInput.installMediaLocation)");
    _progressFile = "/ISCRuntimeInstallProgress.properties";

    // Created per install call, so the trace location follows the resolved install path.
    _tr = new Trace(_installPath);


    // The thread is created here but started only after ISCCheck succeeds, and it runs
    // printProgress through run().
    _executeThread = new Thread( this );
    _mos = support.getOperationState();
    _mos.setPercentComplete( 0 );

    ACLog = MessageFormat.format(ACLOG, _installPath);
    ISCLog = MessageFormat.format(ISCLOG, resolveString("$D(temp)") );

    javaPath = MessageFormat.format(JAVA_PATH, _installPath);
    fixup = MessageFormat.format(FIXUP_PATH, _installPath);
    rmfile = MessageFormat.format(RMAIXLOCK, resolveString("$D(temp)") );

    // All three stages start pending; later calls advance the markers one by one, e.g. "==>",
    // "==>", "-  " while verifying.
    installStatus = MessageFormat.format(INSTALL_STATUS, "-  ", "-  ", "-  " );
    support.getOperationState().setStatusDescription( installStatus );

    // Runs only on AIX and ignores the return code.
    if (isAIX())
       getRC(rmfile,true);

    installStatus = MessageFormat.format(INSTALL_STATUS, "==>", "-  ", "-  " );
    support.getOperationState().setStatusDescription( installStatus );
    // For example, 57 passes as not installed and 66 as an older version, but 60, 70 or the
    // default -1 all throw with a pointer to the log.
    if ( _rcISCAction < NOTINSTALLED ||
         _rcISCAction >= NOTINSTALLED+5 && _rcISCAction < OLDERVERSION ||
         _rcISCAction >= OLDERVERSION+5) {
      throw new ProductException(_rcISCAction,
              resolveString("$L(AdminCenterResources,ACProductAction.CHECK_FAILED)")+
              ACLog);
    }
    else {

      boolean upgrade=false;
      // Only the older-version band (65–69) is treated as an upgrade: the old ISC at _iscHome is
      // stopped and the code waits 60 seconds before checking.
      if (_rcISCAction >= OLDERVERSION && _rcISCAction < OLDERVERSION+5) {
        upgrade=true;
        StopISC( _iscHome );

        try {
          // An interrupt only cuts the wait short and is ignored.
          Thread.sleep(60000);
        }
        catch(InterruptedException ie) {
        }
      }

      //  Remove the aix lock file again before running ISCCheck.
      if (isAIX())
         getRC(rmfile,true);

      installStatus = MessageFormat.format(INSTALL_STATUS, "==>", "==>", "-  " );
      support.getOperationState().setStatusDescription( installStatus );
      cmd = MessageFormat.format(ISC_CHECK, javaPath, fixup);
      int rcISCCheck = getRC(cmd, true);
      int i=0;
      // Retries happen only on upgrade: up to four more runs 30 seconds apart, so at most five
      // checks and about two minutes of waiting for the old server to release.
      while (upgrade && rcISCCheck != 0 && i<4) {
        Trace.trPrintf("While loop: "+i);
        try {
          Thread.sleep(30000);
        }
        catch(InterruptedException ie) {
        }
        rcISCCheck = getRC(cmd, true);
        i++;
      }

      // A nonzero check result skips the runtime install and throws VALIDATION_FAILED at the end.
      if (rcISCCheck == 0) {
        installStatus = MessageFormat.format(INSTALL_STATUS, "==>", "==>", "==>" );
        support.getOperationState().setStatusDescription( installStatus );
        if (isAIX())
           getRC(rmfile,true);
        // This thread polls the progress file while ISCRuntime.jar runs.
        _executeThread.setPriority( Thread.NORM_PRIORITY );
        // Started before ISCRuntime.jar runs so that progress updates appear during the blocking
        // getRC call.
        _executeThread.start();

        cmd = MessageFormat.format(ISC_RUNTIME, javaPath, fixup);

        _rcISCRuntime = getRC(cmd, true);
        // Ends the polling loop, which then stops within about one second of sleep.
        _running=false;


        if (_rcISCRuntime ==0) {
          // Portal fixes are applied whether or not this is an upgrade; the new ISC is stopped
          // first and restarted afterwards, and a patch failure is only traced.
          StopISC( _installPath );

          // Apply Portal Fixes
          int rcPatch = runPortalFixCmd(_installPath, "PR143012 PR143049");
          if (rcPatch == 0) {
            Trace.trPrintf("Successfully applied Portal patches.");
          }
          else {
            Trace.trPrintf("Failed to apply Portal patches.");
          }
          StartISC( _installPath );
        }

        // A nonzero runtime result throws with the location of the ISCRuntime log, so no migration
        // or registry update happens.
        if (_rcISCRuntime != 0 ) {
          throw new ProductException(_rcISCRuntime,
                  resolveString("$L(AdminCenterResources,ACProductAction.RUNTIME_FAILED)")+
                  ISCLog);
        }
        else {
          //
          // Run the migration build file
          //
          if (upgrade) {

            // The Windows template needs cmd /c because getRC passes Windows commands to exec
            // unchanged, with no shell.
            if (isWindows()) {
              cmd = MessageFormat.format(WIN_MIGRATE, _installPath);
            }
            else {
              cmd = MessageFormat.format(UNIX_MIGRATE, _installPath);
            }

            _mos.setPercentComplete( 80 );
           int rcMigrate = getRC(cmd, true);

           if (rcMigrate != 0) {
            // Resets the runtime code so a later uninstall sees a failed runtime and restarts the
            // old ISC at _iscHome.
            _rcISCRuntime=-1;
            throw new ProductException(rcMigrate,
                    resolveString("$L(AdminCenterResources,ACProductAction.MIGRATE_FAILED)") + ": " + cmd);
           }
           // Copies the server list from the old location to the new one, creating the target
           // directory first; a missing source or a failed copy only logs a warning.
           File src =new File(MessageFormat.format(TSMSERVERS, _iscHome));
           File dir =new File(MessageFormat.format(DSM_DIR, _installPath));
           File dest =new File(MessageFormat.format(TSMSERVERS, _installPath));
           if (src.exists()) {
             dir.mkdirs();
             int rcCopyFile=copyFile(src,dest);

             if (rcCopyFile!=0) {
               Trace.trPrintf("Warning: Unable to copy file tsmservers.xml");
             }
           }
           else {
             Trace.trPrintf("Warning: File tsmservers.xml does not exist");
           }

           // Apply ISC Fixes
           int rcPatch = runFixCmd(_iscHome, "PR141849");
           // The result only changes the trace message; the upgrade continues either way.
           if (rcPatch == 0) {
             Trace.trPrintf("Successfully applied ISC patches.");
           }
           else {
             Trace.trPrintf("Failed to apply ISC patches.");
           }

           // Stop ISC before uninstall
           StopISC( _installPath );

          //
          // Call uninstall of adminCenter
          //
          StartISC( _iscHome );

          // The old ISC is started again before its uninstallers run, and only the result of the
          // ISC uninstaller is checked.
          _mos.setPercentComplete( 85 );
          cmd = MessageFormat.format(ACUNINST, _iscHome);

          Trace.trPrintf(cmd);
          int rcUninstall=getRC(cmd, true);
          Trace.trPrintf( "Return Code: " + rcUninstall );

          //
          // Call uninstall of ISC
          //
          _mos.setPercentComplete( 90 );
          cmd = MessageFormat.format(ISCUNINST, _iscHome);
          Trace.trPrintf(cmd);
          rcUninstall=getRC(cmd, true);
          Trace.trPrintf( "Return Code: " + rcUninstall );

          _mos.setPercentComplete( 100 );
          // Exit code 11 is accepted like 0, and any other code only traces a message, so install
          // still completes.
          if (rcUninstall !=0 && rcUninstall != 11) {
            Trace.trPrintf( resolveString("$L(AdminCenterResources,ACProductAction.UNINSTALL_FAILED)") );
          }

          // The new ISC at _installPath is restarted last, after the old one is removed.
          StartISC( _installPath );
          }
        }

        try {
          // Now write out the registry based on the new information.
          RegistryService regService =  (RegistryService) this.getService("registryService");
          // Errors here are printed but not rethrown, so a registry failure does not fail the
          // install.
          regService.initializeRegistry();
        }
        catch ( Exception e ) {
          System.out.println("Trouble with RegistryService...");
          e.printStackTrace();
        }
      }
      else {

        throw new ProductException(_rcISCAction,
                resolveString("$L(AdminCenterResources,ACProductAction.VALIDATION_FAILED)") +
                ACLog);
      }
    }
  }
  /**
   * Runs the product uninstall.jar silently with the admin credentials and fails unless it returns
   * 0 or 11.
   */
  public void uninstall(ProductActionSupport support) throws ProductException {

    int rcRemFile=0;
    int rcUninstallAction=-1;

    String javaPath="";
    String rmfile = MessageFormat.format(RMAIXLOCK,resolveString("$D(temp)"));
    // The default Java path is _jvm/bin/java; AIX and Linux on PPC or s390 use _jvm/jre/bin/java
    // instead.
    javaPath ="\"" + resolveString("$P(ISCProduct.installLocation)")
              + "/_jvm/bin/java\"";

    if (isAIX()) {
      rcRemFile=getRC(rmfile,false);
      javaPath = "\"" + resolveString("$P(ISCProduct.installLocation)") + "/_jvm/jre/bin/java\"";
    }

    if ( isLnxPPC() || isLnx390() ) {
      javaPath = "\"" + resolveString("$P(ISCProduct.installLocation)")+"/_jvm/jre/bin/java\"";
     }

    Object args[] = {javaPath,
                     resolveString("$P(ISCProduct.installLocation)"),
                     _adminName,
                     _adminPassword};

    String uninstall = MessageFormat.format(UNINSTALL, args);
    // Passes false, so output is drained by OutWatch rather than OutputWatcher.
    rcUninstallAction=getRC(uninstall, false);

    // return code 11 is accepted as well as 0
    if (rcUninstallAction !=0 && rcUninstallAction != 11) {
      throw new ProductException(rcUninstallAction,"Uninstall failed.");
    }

    try {
      // Now write out the registry based on the new information.
      RegistryService regService =  (RegistryService) this.getService("registryService");
      regService.initializeRegistry();
    }
    catch ( Exception e ) {
      System.out.println("Trouble with RegistryService...");
      e.printStackTrace();
    }

    // _rcISCRuntime stays -1 unless install or the setter changed it, so this restart also runs
    // when no runtime install succeeded in this instance.
    if (_rcISCRuntime !=0) {
      StartISC( _iscHome );
    }
  }

  /**
   * On Windows, cmd /c gets the whole line in an outer pair of quotes around the quoted script
   * path, so paths with spaces survive.
   */
  static final String WIN_START_ISC = "cmd /c \"\"{0}\\PortalServer\\bin\\startIsc.bat\" ISC_Portal {1} {2}\"";
  static final String UNIX_START_ISC = "{0}/PortalServer/bin/startISC.sh ISC_Portal {1} \"{2}\"";
  static final String WIN_STOP_ISC = "cmd /c \"\"{0}\\PortalServer\\bin\\stopIsc.bat\" ISC_Portal {1} {2}\"";
  static final String UNIX_STOP_ISC = "{0}/PortalServer/bin/stopISC.sh ISC_Portal {1} \"{2}\"";
  static final String WIN_MIGRATE = "cmd /c \"\"{0}/PortalServer/migration/ant154/bin/ant\" -buildfile \"{0}/PortalServer/migration/TSM53Mig.xml\" main\"";
  static final String UNIX_MIGRATE = "\"{0}/PortalServer/migration/ant154/bin/ant\" -buildfile \"{0}/PortalServer/migration/TSM53Mig.xml\" main";

  /**
   * {5} carries the admin password, so the assembled command holds the plain password.
   */
  static final String WIN_UPDATE = "cmd /c \"\"{0}\\patch\\updateISC.bat\" -installDIR \"{1}\" -install -fixDIR \"{2}\" -fixList {3} -wasAdmin {4} -wasAdminPw {5}\"";
  static final String UNIX_UPDATE = "{0}/patch/updateISC.sh -installDIR \"{1}\" -install -fixDIR \"{2}\" -fixList {3} -wasAdmin {4} -wasAdminPw \"{5}\"";

  static final String WIN_PORTAL_UPD = "cmd /c \"\"{0}\\PortalServer\\update\\updatePortal.bat\" -fix -install -installDir \"{0}\\PortalServer\" -fixDir \"{0}\\PortalServer\\update\\fixpacks\" -fixes {1}\"";
  static final String UNIX_PORTAL_UPD = "cd {0}/PortalServer/update;./updatePortal.sh -fix -install -installDir \"{0}/PortalServer\" -fixDir \"{0}/PortalServer/update/fixpacks\" -fixes {1}";

  static final String FIX_DIR = "{0}/patch/fix";

  /**
   * {0} is the ISC root; install fills ISC_CHECK and ISC_RUNTIME with this java and the fixup
   * directory, which holds the jars and ISCArchive.rsp.
   */
  static final String JAVA_PATH = "\"{0}/AppServer/java/bin/java\"";
  static final String FIXUP_PATH = "{0}/fixup";
  static final String ISC_CHECK = "{0} -cp \"{1}/ISCCheck.jar\" run -silent -W response.file=\"{1}/ISCArchive.rsp\"";
  static final String ISC_RUNTIME = "{0} -cp \"{1}/ISCRuntime.jar\" run -options \"{1}/ISCArchive.rsp\"";
  static final String UNINSTALL = "{0} -cp \"{1}/_uninst/uninstall.jar\" run -silent "
                                  + "-W uUninstallProductConfig.productID=\"TSM5300\" "
                                  + "-W UninstallAdminConfig.adminUser=\"{2}\" "
                                  + "-W UninstallAdminConfig.adminPass=\"{3}\"";
  /**
   * {0} is the old ISC home, whose uninstallers are run only during an upgrade.
   */
  static final String ACUNINST = "{0}/_acuninst/uninstaller " + "-silent";
  static final String ISCUNINST = "{0}/_iscuninst/uninstaller " + "-silent";
  /**
   * File.separator is appended when the class loads, so the log hint uses the local path
   * separator.
   */
  static final String ACLOG = "  See {0}" + File.separator +  "Tivoli"
                              + File.separator + "dsm" + File.separator
                              + "logs" + File.separator + "ac_install.log for details.";

  static final String ISCLOG = "  See {0}" + File.separator + "ISCRuntimeInstall.log for details.";



  /**
   * Returns the child's exit code, -5 if exec fails on Windows, or -6 if exec fails elsewhere, and
   * blocks until the child ends.
   */
  public int getRC(String cmd, boolean install) {

    Process p;

    if (isWindows()) {
      try {
        p = Runtime.getRuntime().exec(cmd);
        // Both streams are drained on their own threads so a child writing a lot of output does
        // not stall on a full pipe; install selects OutputWatcher, otherwise OutWatch.
        if (install==true) {
          OutputWatcher out=new OutputWatcher(p.getInputStream());
          OutputWatcher err=new OutputWatcher(p.getErrorStream());
          out.start();
          err.start();
        }
        else {
          OutWatch out=new OutWatch(p.getInputStream());
          OutWatch err=new OutWatch(p.getErrorStream());
          out.start();
          err.start();
        }
      }
      catch (IOException io) {
        return -5;
      }
    }
    else {
      // -c lets a command use shell syntax such as "cd ...;", and -x makes the shell echo each
      // command.
      String[] unixCmdArray = {"/bin/sh", "-xc", cmd};
      try {
        p = Runtime.getRuntime().exec(unixCmdArray);
        if (install==true){
          OutputWatcher out=new OutputWatcher(p.getInputStream());
          OutputWatcher err=new OutputWatcher(p.getErrorStream());
          out.start();
          err.start();
        } else{
          OutWatch out=new OutWatch(p.getInputStream());
          OutWatch err=new OutWatch(p.getErrorStream());
          out.start();
          err.start();
        }
      }
      catch (IOException io) {
        // keep the admin password out of the error output
        String shownCmd = cmd;
        // Replaces each occurrence of the password before printing, e.g. "-wasAdminPw \"pw\"" is
        // shown as "-wasAdminPw \"********\"".
        if (_adminPassword != null && _adminPassword.length() > 0) {
          shownCmd = cmd.replace(_adminPassword, "********");
        }
        System.err.println("ERROR: Can't Start process ");
        System.err.println("ERROR: Command was "+shownCmd);
        System.err.println(io);

        return -6;
      }
    }
    try
    {
      // An interrupt is ignored, and exitValue is read straight after.
      p.waitFor();
    }
    catch (InterruptedException e) {
    }
    return p.exitValue();
  }
  /**
   * Starts the ISC found under root with the admin credentials; the return code is only traced.
   */
  private void StartISC( String root ) {
    String cmd;
    Object args[] = {root, _adminName, _adminPassword};

    if ( isWindows() ) {
      cmd = MessageFormat.format(WIN_START_ISC,args);
    } else {
      cmd = MessageFormat.format(UNIX_START_ISC,args);
    }
    Trace.trPrintf( "Starting ISC...");
    int rc = getRC( cmd, false );
    Trace.trPrintf( "Return Code: " + rc );

  }
  /**
   * Stops the ISC found under home in the same way as StartISC; a failure is only traced.
   */
  private void StopISC( String home ) {
    String cmd;
    Object args[] = {home, _adminName, _adminPassword};

    if ( isWindows() ) {
      cmd = MessageFormat.format(WIN_STOP_ISC,args);
    } else {
      cmd = MessageFormat.format(UNIX_STOP_ISC,args);
    }
    Trace.trPrintf( "Stopping ISC...");
    int rc = getRC( cmd, false );
    Trace.trPrintf( "Return Code: " + rc );

  }
  /**
   * Matches by substring on the upper-cased os.name, e.g. "Windows 2000" contains "WINDOW".
   */
  public static boolean isWindows() {
    String os = System.getProperty("os.name");
    os = os.toUpperCase();
    if(os.indexOf("WINDOW") != -1)
      return true;
    else
      return false;
  }
  public static boolean isAIX() {
    String os = System.getProperty("os.name");
    os = os.toUpperCase();
    if(os.indexOf("AIX") != -1)
      return true;
    else
      return false;
  }
  public static boolean isSunOS() {
     String os = System.getProperty("os.name");
     os = os.toUpperCase();
     if(os.indexOf("SUN") != -1)
       return true;
     else
       return false;
  }
  /**
   * Checks both os.name and os.arch.
   */
  public static boolean isLnxX86() {
     String os = System.getProperty("os.name");
     String osarch = System.getProperty("os.arch");

     os = os.toUpperCase();
     osarch = osarch.toUpperCase();

     // Normalises the 32-bit arch names, e.g. "i686" becomes "X86"; "x86_64" also matches since it
     // contains X86, but "amd64" does not.
     if (osarch.indexOf("I386") != -1 || osarch.indexOf("I486") != -1 || osarch.indexOf("I586") != -1 || osarch.indexOf("I686") != -1  )
       osarch = "X86";
     if(os.indexOf("LINUX") != -1  && osarch.indexOf("X86") != -1)
       return true;
     else
       return false;
   }
   public static boolean isLnxPPC() {
      String os = System.getProperty("os.name");
      String osarch = System.getProperty("os.arch");

      os = os.toUpperCase();
      osarch = osarch.toUpperCase();
      if(os.indexOf("LINUX") != -1  && osarch.indexOf("PPC") != -1)
            return true;
          else
            return false;
    }
    public static boolean isLnx390() {
       String os = System.getProperty("os.name");
       String osarch = System.getProperty("os.arch");

       os = os.toUpperCase();
       osarch = osarch.toUpperCase();
       if(os.indexOf("LINUX") != -1  && osarch.indexOf("S390") != -1)
            return true;
          else
            return false;
    }
    /**
     * Returns 0 on success and -1 on any IOException; an existing dst is overwritten, and both
     * streams close in either case.
     */
    public static int copyFile( File src, File dst ) {
      try (InputStream in = new FileInputStream(src);
           OutputStream out = new FileOutputStream(dst)) {

        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop after the last partial buffer, e.g.
        // 2500 bytes take writes of 1024, 1024 and 452.
        while ((len = in.read(buf)) > 0){
          out.write(buf, 0, len);
        }
        return 0;
      }
      catch (IOException ioe) {
        return -1;
      }
    }

/*************************************************************************************
 *
 * Apply ISC Fixes method
 */
        public int runFixCmd(String installDir, String fixList) {

          // The fix packages come from the install media, not from the target installDir.
          String fixDir = MessageFormat.format(FIX_DIR, _mediaLocation);

          Object args[] = { _mediaLocation, installDir, fixDir, fixList,
                            _adminName, _adminPassword };

          String cmd;
          if ( isWindows() ) {
            cmd = MessageFormat.format(WIN_UPDATE, args );
          } else {
            cmd = MessageFormat.format(UNIX_UPDATE, args );
          }
          return getRC( cmd, false );
        }

        /*************************************************************************************
         *
         * Apply Portal Fixes method
         */
        public int runPortalFixCmd(String installDir, String fixList) {

          // {0} is used several times in the templates, so one installDir gives the script
          // location, the installDir and the fixDir.
          Object args[] = { installDir, fixList };

          String cmd;
          if ( isWindows() ) {
            cmd = MessageFormat.format(WIN_PORTAL_UPD, args );
          } else {
            cmd = MessageFormat.format(UNIX_PORTAL_UPD, args );
          }
          Trace.trPrintf(cmd);
          return getRC( cmd, true );
        }


        private void printProgress() {
          int percent = 0;
          boolean found=false;
          int idx=-1;
          String line;
          String key;
          String value;

          // Each pass rereads the whole file, keeps the first percentage= value, pushes it to the
          // operation state and sleeps one second.
          while(_running) {
            try {
              found = false;
              // Until the installer creates the file, the last known percentage (0 at first) is
              // reported.
              File config = new File( resolveString("$D(temp)") + _progressFile );
              if ( config.exists() ) {
                BufferedReader in = new BufferedReader( new FileReader(config));
                line = in.readLine();
                // Lines without "=", or starting with it, are skipped; the scan stops at the first
                // percentage key.
                while((line!=null) && (!found)) {
                  // check for a key/value pair
                  idx = line.indexOf("=");
                  if (idx<=0) {
                  }
                  else {
                    key = line.substring(0,idx);
                    value = line.substring(idx+1);
                    // check for the stop value
                    if (key.equals("percentage")) {
                      // A value read while the installer writes it keeps the previous percentage.
                      try {
                        percent=Integer.parseInt(value);
                      } catch (NumberFormatException e) {
                      }
                      found=true;
                    }
                  }

                  line = in.readLine();
                }
                in.close();
              }
            }
            catch(IOException e) {
            }
            // Runs even after an IOException, so the bar keeps the last value read.
            _mos.setPercentComplete( percent );
            try {
              Thread.sleep(1000);
            }
            catch(InterruptedException ie) {
            }
          }
        }
        /**
         * Entry point of _executeThread; it returns once _running turns false.
         */
        public void run() {
          printProgress();
        }

    /**
     * Adds OutWatch and OutputWatcher to the built installer so that getRC can create them at
     * install time; an IOException is only logged.
     */
    public void build(ProductBuilderSupport support) {
      try {
        // put class OutWatch
        support.putClass("OutWatch");
        support.putClass("com.tivoli.dsm.install.OutputWatcher");
      }
      catch(IOException e) {
        support.logEvent( this, "err", "Unable to build " + getClass().getName()  + " :" + e);
      }
    }
}
