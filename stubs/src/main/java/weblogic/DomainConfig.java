/*
 * Stand-in for WebLogic Server: a domain's config/config.xml, the install's version and its
 * domain registry.
 */
package weblogic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The configuration of a domain: its name and version, and its administration server's name,
 * listen address, port and SSL port.
 */
public final class DomainConfig {

    public String name;

    public String version;

    public String serverName = "AdminServer";

    public String listenAddress = "";

    public int listenPort = 7001;

    public int sslPort = 7002;

    /**
     * @return The version that <code>version.txt</code> of the install names.
     */
    public static String installVersion(final File wlHome) throws IOException {
        return new String(Files.readAllBytes(new File(wlHome, "version.txt").toPath()), StandardCharsets.UTF_8).trim();
    }

    public static DomainConfig read(final File domainDir) throws Exception {
        final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(domainDir, "config/config.xml")).getDocumentElement();
        final DomainConfig config = new DomainConfig();
        config.name = text(root, "name");
        config.version = text(root, "domain-version");
        final Element server = (Element) root.getElementsByTagName("server").item(0);
        config.serverName = text(server, "name");
        config.listenAddress = text(server, "listen-address");
        config.listenPort = port(text(server, "listen-port"), 7001);
        final Element ssl = (Element) server.getElementsByTagName("ssl").item(0);
        config.sslPort = ssl == null ? -1 : port(text(ssl, "listen-port"), 7002);
        return config;
    }

    private static int port(final String text, final int defaultPort) {
        return text.length() == 0 ? defaultPort : Integer.parseInt(text);
    }

    private static String text(final Element parent, final String tag) {
        final NodeList nodes = parent.getChildNodes();
        for (int n = 0; n < nodes.getLength(); n++) {
            if (nodes.item(n) instanceof Element && ((Element) nodes.item(n)).getTagName().equals(tag)) {
                return nodes.item(n).getTextContent().trim();
            }
        }
        return "";
    }

    public void write(final File domainDir) throws Exception {
        final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final Element root = add(doc, doc, "domain", null);
        add(doc, root, "name", this.name);
        add(doc, root, "domain-version", this.version);
        final Element server = add(doc, root, "server", null);
        add(doc, server, "name", this.serverName);
        add(doc, server, "listen-address", this.listenAddress);
        add(doc, server, "listen-port", String.valueOf(this.listenPort));
        if (this.sslPort >= 0) {
            final Element ssl = add(doc, server, "ssl", null);
            add(doc, ssl, "enabled", "true");
            add(doc, ssl, "listen-port", String.valueOf(this.sslPort));
        }
        add(doc, root, "admin-server-name", this.serverName);
        save(doc, new File(domainDir, "config/config.xml"));
    }

    private static Element add(final Document doc, final org.w3c.dom.Node parent, final String tag, final String text) {
        final Element el = doc.createElement(tag);
        if (text != null) {
            el.setTextContent(text);
        }
        parent.appendChild(el);
        return el;
    }

    private static void save(final Document doc, final File file) throws Exception {
        file.getParentFile().mkdirs();
        final javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(file));
    }

    /**
     * Adds the domain to <code>domain-registry.xml</code> of the install.
     */
    public static void register(final File wlHome, final File domainDir) throws Exception {
        final File file = new File(wlHome, "domain-registry.xml");
        final Document doc = file.isFile() ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
            : DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final Element root = doc.getDocumentElement() != null ? doc.getDocumentElement() : add(doc, doc, "domain-registry", null);
        add(doc, root, "domain", null).setAttribute("location", domainDir.getAbsolutePath());
        save(doc, file);
    }

}
