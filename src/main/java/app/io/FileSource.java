/*
 * Declares getFile, whose body throws a NullPointerException when called.
 */
package app.io;

import java.io.File;

public class FileSource {

    public File getFile() {
        throw null;
    }
}
