package com.installshield.wizard.service.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the installer framework's file service: the partitions of this machine are its
 * mount points, read from /proc/mounts (the file system roots where there is none).
 */
public class FileService {

    public String[] getPartitionNames() throws IOException {
        List<String> names = new ArrayList<>();
        if (new File("/proc/mounts").exists()) {
            for (String line : Files.readAllLines(Paths.get("/proc/mounts"))) {
                names.add(line.split(" ")[1].replace("\\040", " "));
            }
        } else {
            for (File root : File.listRoots()) {
                names.add(root.getPath());
            }
        }
        return names.toArray(new String[0]);
    }

    /** The partition among names that holds path: the longest name that the path lies under. */
    public String getPartitionName(String path, String[] names) throws IOException {
        String full = new File(path).getCanonicalPath();
        String found = null;
        for (String name : names) {
            String prefix = name.endsWith(File.separator) ? name : name + File.separator;
            boolean under = full.equals(name) || full.startsWith(prefix);
            if (under && (found == null || name.length() > found.length())) {
                found = name;
            }
        }
        if (found == null) {
            throw new IOException("no partition holds " + path);
        }
        return found;
    }

    /** Free space of the partition, in bytes. */
    public long getPartitionFreeSpace(String name) {
        return new File(name).getUsableSpace();
    }
}
