/*
 * Wraps a File; name is always null, since the only constructor never sets it.
 */
package app.model;

import java.io.File;

public final class FileInfo {

    public final File file;
    public final String name;

    public FileInfo(File file) {
        this.file = file;
        this.name = null;
    }
}
