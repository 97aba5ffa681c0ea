/*
 * Immutable holder of a domain's name and version and its administration server's address and
 * ports. It is built either directly or by read from a domain directory's config/config.xml. read
 * parses the file with DOM, looks only at direct children of the root and server elements, and
 * applies defaults for missing elements. It wraps every failure, whether a parse error, a bad
 * number or a missing name or server, into one CoreException.
 */
package com.bea.workshop.wls.core.server;

import com.bea.workshop.wls.core.server.internal.Messages;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A domain's configuration as its <code>config/config.xml</code> gives it: the domain's name and
 * version, and the administration server's name, listen address, port and SSL port.
 */
public final class ServerInfo {

    private final String domainName;

    private final String serverName;

    private final String hostName;

    /**
     * The root's domain-version text, or empty when the element is absent.
     */
    private final String configVersion;

    private final int port;

    private final int httpsPort;

    public ServerInfo(final String domainName, final String serverName, final String hostName, final int port,
        final int httpsPort, final String configVersion) {
        this.domainName = domainName;
        this.serverName = serverName;
        this.hostName = hostName;
        this.port = port;
        this.httpsPort = httpsPort;
        this.configVersion = configVersion;
    }

    /**
     * Reads the domain's <code>config/config.xml</code>. The administration server is the one
     * <code>admin-server-name</code> names, else the first. An empty listen address is
     * <code>localhost</code>; the port is 7001 and the SSL port 7002 when not given, and the SSL
     * port is -1 when SSL is not enabled.
     *
     * @throws CoreException when the file cannot be read or names no domain
     */
    public static ServerInfo read(final File domainDir) throws CoreException {
        // Resolved against the domain directory, not the working directory.
        final File file = new File(domainDir, "config/config.xml"); //$NON-NLS-1$
        try {
            // The factory uses its defaults, so namespaces are not processed and getTagName
            // returns the name as written, prefix included.
            final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            final String name = text(root, "name", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // An empty or missing domain name is rejected; the exception is caught below and
            // becomes a CoreException.
            if (name.length() == 0) {
                throw new IllegalArgumentException("<name>"); //$NON-NLS-1$
            }
            final String admin = text(root, "admin-server-name", null); //$NON-NLS-1$
            Element server = null;
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                // The first server element is taken, then replaced by any later one whose name
                // equals admin; for servers A, B, C with admin B the result is B, and with admin
                // absent or unmatched it stays A. With a repeated admin name, the last one wins.
                if (n instanceof Element && ((Element) n).getTagName().equals("server") //$NON-NLS-1$
                    && (server == null || text((Element) n, "name", "").equals(admin))) { //$NON-NLS-1$ //$NON-NLS-2$
                    server = (Element) n;
                }
            }
            if (server == null) {
                throw new IllegalArgumentException("<server>"); //$NON-NLS-1$
            }
            final Element ssl = child(server, "ssl"); //$NON-NLS-1$
            // SSL counts only when ssl/enabled is "true"; then a missing listen-port gives 7002,
            // while a non-numeric one throws NumberFormatException and is reported as unreadable.
            final int sslPort = ssl == null || !Boolean.parseBoolean(text(ssl, "enabled", "false")) //$NON-NLS-1$ //$NON-NLS-2$
                ? -1 : Integer.parseInt(text(ssl, "listen-port", "7002")); //$NON-NLS-1$ //$NON-NLS-2$
            // A missing or blank listen address becomes localhost, because text trims the value.
            final String host = text(server, "listen-address", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // A missing listen-port gives 7001.
            return new ServerInfo(name, text(server, "name", ""), host.length() == 0 ? "localhost" : host, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                Integer.parseInt(text(server, "listen-port", "7001")), sslPort, text(root, "domain-version", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        } catch (Exception e) {
            // Every failure, including the IllegalArgumentException checks above and number
            // errors, becomes one error status that names the file and the cause's message.
            throw new CoreException(CorePlugin.createErrorStatus(NLS.bind(Messages.domainUnreadable, file, e.getMessage())));
        }
    }

    /**
     * Returns the first direct child element with the tag; deeper descendants are not searched.
     */
    private static Element child(final Element parent, final String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(final Element parent, final String tag, final String defaultValue) {
        final Element el = child(parent, tag);
        // The default applies only when the element is missing; an element that is present but
        // empty gives "", so for example an empty listen-port fails parseInt.
        return el == null ? defaultValue : el.getTextContent().trim();
    }

    public String getDomainName() {
        return this.domainName;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getHostName() {
        return this.hostName;
    }

    /**
     * The listen port; read gives 7001 when the file sets none.
     */
    public int getPortNumber() {
        return this.port;
    }

    /**
     * @return The SSL port, or -1 when SSL is not enabled.
     */
    public int getHttpsPort() {
        return this.httpsPort;
    }

    public String getConfigVersion() {
        return this.configVersion;
    }

}
