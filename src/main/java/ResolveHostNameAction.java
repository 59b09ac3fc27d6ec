/*
 * Sets the wizard UI to busy and stores the local machine's host name in the hostname property.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ResolveHostNameAction extends WizardAction {
   private String _hostname;

   public ResolveHostNameAction() {
   }

   public String getHostname() {
      return _hostname;
   }

   public void setHostname(String hostname) {
      _hostname = hostname;
   }

   public void execute(WizardBeanEvent event) {
       WizardUI ui=event.getUserInterface();

     // Set Busy mode
     ui.setBusy();

     try {
        // If the lookup throws UnknownHostException it is ignored and the hostname keeps its
        // previous value, which is null if never set.
        InetAddress local = InetAddress.getLocalHost();
        setHostname(local.getHostName());
     } catch (UnknownHostException e) {
     }
   }

}
