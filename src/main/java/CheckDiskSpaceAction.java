/*
 * Checks that the partitions holding a temporary directory and an install directory have enough
 * free space, and ends the wizard with exit code -99 after showing a message when they do not. The
 * directories, sizes, title and messages are set through the bean setters before execute runs.
 * execute resolves each directory string, asks the file service which partition contains it and
 * records that partition's free space. It then compares against the combined size when both share
 * a partition, or against each size separately otherwise. Any exception raised in execute is
 * caught and ignored, so the wizard continues with no message.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.file.FileService;

public class CheckDiskSpaceAction extends WizardAction {

    private String _title = "";
    private String _tempDirMessage = "";
    private String _tempDirectory = "";
    private long _tempDirSize = 0;
    /**
     * Overwritten by execute with the partition's measured free space, so a value set beforehand
     * is replaced.
     */
    private long _tempDirFreeSpace = 0;
    private String _installDirMessage = "";
    private String _installDirectory = "";
    private long _installDirSize = 0;
    private long _installDirFreeSpace = 0;
    private String _combinedMessage = "";
    /**
     * Used only when both directories resolve to the same partition; at its default of 0 that
     * check can pass only while free space is not negative.
     */
    private long _combinedSize = 0;

    public CheckDiskSpaceAction() {
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle (String title) {
        _title = title;
    }
    
    public String getTempDirectory() {
        return _tempDirectory;
    }
    
    public void setTempDirectory (String tempDirectory) {
        _tempDirectory = tempDirectory;
    }

    public long getTempDirFreeSpace() {
        return _tempDirFreeSpace;
    }

    public void setTempDirFreeSpace(long tempDirFreeSpace) {
        _tempDirFreeSpace = tempDirFreeSpace;
    }

    public String getTempDirMessage() {
        return _tempDirMessage;
    }

    public void setTempDirMessage(String tempDirMessage) {
        _tempDirMessage = tempDirMessage;
    }

    public long getTempDirSize() {
        return _tempDirSize;
    }

    public void setTempDirSize(long tempDirSize) {
        _tempDirSize = tempDirSize;
    }
    
    public String getInstallDirectory() {
        return _installDirectory;
    }
    
    public void setInstallDirectory (String installDirectory) {
        _installDirectory = installDirectory;
    }

    public long getInstallDirFreeSpace() {
        return _installDirFreeSpace;
    }

    public void setInstallDirFreeSpace(long installDirFreeSpace) {
        _installDirFreeSpace = installDirFreeSpace;
    }

    public String getInstallDirMessage() {
        return _installDirMessage;
    }

    public void setInstallDirMessage(String installDirMessage) {
        _installDirMessage = installDirMessage;
    }

    public long getInstallDirSize() {
        return _installDirSize;
    }

    public void setInstallDirSize(long installDirSize) {
        _installDirSize = installDirSize;
    }

    public String getCombinedMessage() {
        return _combinedMessage;
    }

    public void setCombinedMessage(String combinedMessage) {
        _combinedMessage = combinedMessage;
    }

    public long getCombinedSize() {
        return _combinedSize;
    }

    public void setCombinedSize(long combinedSize) {
        _combinedSize = combinedSize;
    }

    public void execute(WizardBeanEvent event) {
        try {
            FileService fs = (FileService) getService("fileService");
            
            // resolveString expands wizard variables in the configured path before the file
            // service matches it against every known partition name.
            String tempFS = fs.getPartitionName(resolveString(getTempDirectory()), fs.getPartitionNames());
            _tempDirFreeSpace= fs.getPartitionFreeSpace(tempFS);

            String installFS = fs.getPartitionName(resolveString(getInstallDirectory()), fs.getPartitionNames());
            _installDirFreeSpace= fs.getPartitionFreeSpace(installFS);
            
            // Both directories on the same partition: check against the combined size
            if (tempFS.equals(installFS)) {
               // Only one free-space figure is needed here because it is one partition; for
               // example, 1000 free with 300 temp and 800 install gives a combined 1100, so this
               // fails even though each size alone would fit.
               if ( _installDirFreeSpace < _combinedSize) {
                  // Title and message are also resolved, so they may contain wizard variables.
                  event.getWizard().getServices().displayUserMessage(resolveString(_title), resolveString(_combinedMessage), 4);
                  event.getWizard().exit(-99);
               }
            } else {
               // On separate partitions each directory is measured against its own size.
               if ( _installDirFreeSpace < getInstallDirSize()) {
                  event.getWizard().getServices().displayUserMessage(resolveString(_title), resolveString(_installDirMessage), 4);
                  event.getWizard().exit(-99);
               }            
               if ( _tempDirFreeSpace < getTempDirSize()) {
                  event.getWizard().getServices().displayUserMessage(resolveString(_title), resolveString(_tempDirMessage), 4);
                  event.getWizard().exit(-99);
               }
            
            }
        } catch (Exception e ) {
            
        }

    }

}
