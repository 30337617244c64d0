package jay.hetansh.recoverphotosvideosalldatarecovery.model;

import java.util.ArrayList;

/**
 * One album: a folder's name and the paths of its files.
 */
public class HETASH_FileData {
    String folder;
    ArrayList<String> path;

    public HETASH_FileData(String folder, ArrayList<String> path) {
        this.folder = folder;
        this.path = path;
    }

    public String getfolder() {
        return folder;
    }

    public ArrayList<String> getPath() {
        return path;
    }
}
