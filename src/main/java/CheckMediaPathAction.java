/*
 * Reads the media location from a wizard panel field and, if it contains a space character, shows
 * the configured message and exits the wizard with code -99.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class CheckMediaPathAction extends WizardAction {
	
	private String _message = "";
	private String _title = "";
	
	public CheckMediaPathAction() {
	}
	
	public String getMessage() {
		return _message;
	}


	public void setMessage(String message) {
		_message = message;
	}

	
	public String getTitle() {
		return _title;
	}


	public void setTitle(String title) {
		_title = title;
	}


	public void execute(WizardBeanEvent event) {
		// The media location must not contain spaces
		if (contains(resolveString("$W(MediaLocationInput.installMediaLocation)") , ' ')) {
			// Exceptions from showing the message or exiting are ignored.
			try {
				event.getWizard().getServices().displayUserMessage(resolveString(_title),resolveString(_message),4);
				event.getWizard().exit(-99);
			} catch (Exception e ) {
				
			}
		}
	}
	
    /**
     * Linear scan; an empty string returns false, and a null string throws NullPointerException.
     */
    public static boolean contains(String str, char c) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == c)
                return true;
        }
        return false;
    }
    
	
	
}
