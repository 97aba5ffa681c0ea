/*
 * Maps a library module reference to and from a classpath container path, so that the build path
 * entry alone carries the whole reference. convert(LibraryModuleRef) writes the name and any
 * versions as URL-encoded segments under the container id, and convert(IPath) reads them back. The
 * two methods share the segment prefixes below and must change together.
 */
package com.bea.workshop.wls.core.j2eelib;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The classpath container of a library module reference. Its path holds the whole reference:
 * <code>com.bea.workshop.wls.core.LIBRARY_MODULE/&lt;name&gt;[/spec=&lt;version&gt;][/impl=&lt;version&gt;][/newer]</code>,
 * each name and version URL-encoded so that it stays one segment.
 */
public final class LibraryModuleContainer {

    /**
     * The id of the container, the first segment of its paths.
     */
    public static final String CONTAINER_ID = "com.bea.workshop.wls.core.LIBRARY_MODULE"; //$NON-NLS-1$

    /**
     * Prefixes marking the optional segments; when a path is read, a segment that starts with
     * neither prefix and is not NEWER is skipped.
     */
    private static final String SPEC = "spec="; //$NON-NLS-1$

    private static final String IMPL = "impl="; //$NON-NLS-1$

    private static final String NEWER = "newer"; //$NON-NLS-1$

    private LibraryModuleContainer() {
    }

    /**
     * @return The container path of the reference.
     */
    public static IPath convert(final LibraryModuleRef ref) {
        // URL-encoding keeps a slash in the name from splitting it into two segments; a name "my
        // lib" becomes the segment "my+lib".
        IPath path = new Path(CONTAINER_ID).append(encode(ref.getName()));
        if (ref.getSpecificationVersion() != null) {
            path = path.append(SPEC + encode(ref.getSpecificationVersion().toString()));
        }
        if (ref.getImplementationVersion() != null) {
            path = path.append(IMPL + encode(ref.getImplementationVersion().toString()));
        }
        // Segments are always written in the order spec, impl, newer, though convert(IPath)
        // accepts them in any order.
        return ref.getAllowNewerVersions() ? path.append(NEWER) : path;
    }

    /**
     * @param path A container path of this container.
     * @return The reference the path holds.
     */
    public static LibraryModuleRef convert(final IPath path) {
        // Segment 0 is the container id and is not checked here; a path with only that segment
        // gives an empty name.
        final String name = path.segmentCount() > 1 ? decode(path.segment(1)) : ""; //$NON-NLS-1$
        Version spec = null;
        Version impl = null;
        boolean newer = false;
        // If a prefix occurs twice, the later segment wins.
        for (int i = 2; i < path.segmentCount(); i++) {
            final String segment = path.segment(i);
            if (segment.startsWith(SPEC)) {
                spec = new Version(decode(segment.substring(SPEC.length())));
            } else if (segment.startsWith(IMPL)) {
                impl = new Version(decode(segment.substring(IMPL.length())));
            } else if (segment.equals(NEWER)) {
                newer = true;
            }
        }
        return new LibraryModuleRef(name, spec, impl, newer);
    }

    private static String encode(final String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String decode(final String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

}
