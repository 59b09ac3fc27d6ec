/*
 * Runs a helper Java program from the install media, keeping its standard output as the ISC home
 * path and its exit code as the return code. execute builds a Windows command string and a Unix
 * argument array from the templates. On AIX it first removes a lock file in the temp directory
 * through getRC. It then launches the helper, reads standard output to end of stream while an
 * OutWatch thread drains standard error, and waits for the exit. Exit codes strictly between the
 * two version constants are folded to the lower one, and line breaks are stripped from the path.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;

import java.io.IOException;
import java.text.MessageFormat;

public class RunISCAction extends WizardAction {

   private String _version="";
   private String _iscHome="";
   /**
    * Stays -1 when the helper cannot be started because exec throws IOException.
    */
   private int    _returnCode=-1;

   /**
    * Bounds of the exit-code range folded in execute; for example 80 becomes 75, while 75 and 89
    * themselves are kept.
    */
   final static int CURRENTVERSION=75;
   final static int NEWERVERSION=89;


   final static String RMAIXLOCK    = "rm \"{0}/.aix_ISMP_lock____\"";
   final static String JAVA_PATH    = "\"{0}/AppServer/java/bin/java\"";
   final static String FIXUP_PATH   = "{0}/fixup";
   /**
    * Used only on Windows, where Runtime.exec receives one command string; the other platforms use
    * the argument array built in execute.
    */
   final static String ISC_ACTION   = "{0} -cp \"{1}/ISCAction.jar\" run -silent -W available.version=\"{2}\" -W appServer.location=\"\"";

   public RunISCAction() {
   }

   public String getVersion() {
      return _version;
   }

   public void setVersion(String argVersion) {
      _version = argVersion;
   }

   public String getIscHome() {
      return _iscHome;
   }

   public void setIscHome(String iscHome) {
      _iscHome = iscHome;
   }

   public int getReturnCode() {
      return _returnCode;
   }

   public void setReturnCode(int returnCode) {
      _returnCode = returnCode;
   }


   public void execute(WizardBeanEvent event) {
       byte [] data = new byte[512];
       String isc_home="";

       String rmfile;
       String javaPath;
       String fixup;
       String cmd;

       String[] unixCmdArray;


       rmfile   = MessageFormat.format(RMAIXLOCK,   new Object[] { resolveString("$D(temp)")    } );
       javaPath = MessageFormat.format(JAVA_PATH,   new Object[] { resolveString("$W(MediaLocationInput.installMediaLocation)") } );
       fixup    = MessageFormat.format(FIXUP_PATH,  new Object[] { resolveString("$W(MediaLocationInput.installMediaLocation)") } );
       cmd      = MessageFormat.format(ISC_ACTION , new Object[] { javaPath,fixup,_version } );

       // The array form passes each argument directly with no shell and no quoting, so spaces in
       // the media path do not split an argument.
       unixCmdArray = new String[] {
           resolveString("$W(MediaLocationInput.installMediaLocation)") + "/AppServer/java/bin/java",
           "-cp",
           fixup + "/ISCAction.jar",
           "run",
           "-silent",
           "-W",
           "available.version=" + _version,
           "-W",
           "appServer.location="
       };

       WizardUI ui=event.getUserInterface();

       // Set Busy mode
       ui.setBusy();

       // The lock file is removed through a shell before launching; its exit code is not checked.
       if (isAIX()) {
           getRC(rmfile);
       }

       try {
           Process p=null;

           if (isWindows()) {
               p=Runtime.getRuntime().exec(cmd);
           } else {
               p=Runtime.getRuntime().exec(unixCmdArray);
           }

           // The child's whole standard output becomes the ISC home; the error stream is drained
           // on its own thread so the child cannot block on a full pipe.
           OutWatch err=new OutWatch(p.getErrorStream());
           err.start();
           int amt=-1;
           // All of standard output is collected, so the helper's printed path is read in full
           // however many chunks it takes.
           amt=p.getInputStream().read(data);
           while (amt>0) {
               isc_home=isc_home + new String(data,0,amt);
               amt=p.getInputStream().read(data);
           }

           try {
              p.waitFor();
           } catch (InterruptedException e) {
           }
           _returnCode=p.exitValue();
           p.getInputStream().close();
           p.getErrorStream().close();
           p.getOutputStream().close();
       } catch (IOException io) {
       }

       // Values 76 through 88 are reported as 75.
       if (_returnCode>RunISCAction.CURRENTVERSION && _returnCode<RunISCAction.NEWERVERSION) {
           _returnCode=RunISCAction.CURRENTVERSION;
       }


       // Removes every carriage return and line feed, including the trailing newline the helper's
       // output ends with, so the stored path is one line.
       isc_home=isc_home.replaceAll("[\\r\\n]","");

        // establish home as a String
       setIscHome(isc_home);
   }

   /**
    * Matches "WINDOW" anywhere in the upper-cased os.name property, so any Windows name returns
    * true.
    */
   public static boolean isWindows() {
       String os = System.getProperty("os.name");
       // return true if windows
       // return false is unix
       os = os.toUpperCase();
       if ( os.indexOf("WINDOW") != -1) {  // windows
           return true;
       }
       return false;
   }

   public static boolean isAIX() {
       String os = System.getProperty("os.name");
       // return true if AIX
       // return false otherwise
       os = os.toUpperCase();
       if ( os.indexOf("AIX") != -1) {  // AIX
           return true;
       }
       return false;
   }


   /**
    * Runs cmd and returns its exit code, or -5 if it cannot start. Off Windows it runs through
    * /bin/sh with -x, which also traces each command to standard error. Both output streams are
    * drained on their own threads before waiting.
    */
   public int getRC(String cmd) {
       Process p=null;
       String[] unixCmdArray = new String[3];
       unixCmdArray[0]="/bin/sh";
       unixCmdArray[1]="-xc";
       unixCmdArray[2]=cmd;

       try {
           if (isWindows()) {
               p=Runtime.getRuntime().exec(cmd);
           } else {
               p=Runtime.getRuntime().exec(unixCmdArray);
           }
           OutWatch out=new OutWatch(p.getInputStream());
           OutWatch err=new OutWatch(p.getErrorStream());
           out.start();
           err.start();
       } catch (IOException io) {
           return -5;
       }
       try {
        p.waitFor();
       } catch (InterruptedException e) {
       }
       return p.exitValue();

    }

}
