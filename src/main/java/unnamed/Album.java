package unnamed;

/**
 * One folder of the device's photos.
 */
public final class Album {

    public int id;
    public String name;
    public int count;
    /** The file path of the album's newest photo. */
    public String coverPath;
}
