/*
 * Presents a regular, readable file as a Source, or an empty source when constructed with null.
 */
package io.source;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileSource implements Source {
    private File file = null;
    private String name = null;

    /**
     * Throws FileNotFoundException unless the file is regular and readable; null skips these
     * checks.
     */
    public FileSource(File file) throws FileNotFoundException {
        this.file = file;
        if (file != null) {
            if (!file.isFile()) {
                throw new FileNotFoundException("File is not a normal file.");
            }
            if (!file.canRead()) {
                throw new FileNotFoundException("File is not readable.");
            }
            name = file.getName();
        }
    }

    @Override
    public final long length() {
        return file != null ? file.length() : (long) 0;
    }

    @Override
    public final String name() {
        // Falls back to "noname" when constructed with null.
        return name != null ? name : "noname";
    }

    @Override
    public final InputStream open() throws FileNotFoundException {
        // Each call opens a new stream that the caller must close; a null file yields an empty
        // stream.
        return file != null ? new FileInputStream(file) : new ByteArrayInputStream(new byte[0]);
    }
}
