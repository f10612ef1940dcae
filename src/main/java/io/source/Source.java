/*
 * A named byte source with a known length that can be opened as a stream.
 */
package io.source;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface Source {
    public long length();

    public String name();

    public InputStream open() throws FileNotFoundException;
}
