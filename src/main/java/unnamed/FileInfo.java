/*
 * Plain holder for a file's name, path, MIME type, size and selection flag.
 */
package unnamed;

public class FileInfo
{
    public String name;
    public String path;
    public String mimeType;
    public int size;
    public boolean selected;
}
