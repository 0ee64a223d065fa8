package app.crash.model;

// A media file found on the device: its name, path, readable size and type (2 photos, 4 videos).
public class FileInfo {
    public String name;
    public String path;
    public String size;
    public int type;

    public FileInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getoriginalfilepath() {
        return path;
    }
}
