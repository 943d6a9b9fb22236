package org.lanbeto.io;

/**
 * A readable source of bytes (file, class path entry, URL...): cryptacular's resource.
 */
public interface Resource extends org.cryptacular.io.Resource {
}
