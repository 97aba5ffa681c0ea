/*
 * Stand-in for WebLogic Server: the running administration server of a domain, as the domain's
 * startWebLogic.sh starts it (weblogic.Server <domain-dir>). It listens on the listen address
 * (empty: localhost) and port of the domain's config/config.xml, answers /console with a page of
 * the domain, and keeps the applications deployed to it as <app-deployment> elements of that
 * config.xml. The deployer tool (weblogic.Deployer) lists, deploys and undeploys them, and the
 * admin tool (weblogic.Admin) shuts the server down, through /management/.
 */
package weblogic;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Server {

    private final File config;

    private final Document doc;

    private final String name;

    private HttpServer http;

    private Server(final File domain) throws Exception {
        this.config = new File(domain, "config/config.xml");
        this.doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(this.config);
        final Element root = this.doc.getDocumentElement();
        Element server = null;
        for (Element e : children(root, "server")) {
            if (server == null || text(e, "name").equals(text(root, "admin-server-name"))) {
                server = e;
            }
        }
        this.name = text(server, "name");
        final String host = text(server, "listen-address");
        final String port = text(server, "listen-port");
        // Only one plain HTTP listener is opened, on listen-port; the SSL listen port in
        // config.xml is never opened here, unlike WebLogic, which also listens on it when SSL is
        // enabled.
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host.isEmpty() ? "localhost" : host),
            port.isEmpty() ? 7001 : Integer.parseInt(port)), 0);
        this.http.createContext("/console", this::console);
        this.http.createContext("/management/", this::manage);
    }

    /**
     * Argument: the domain directory. Runs until the admin tool shuts the server down.
     */
    public static void main(final String[] args) throws Exception {
        final Server server;
        try {
            server = new Server(new File(args.length > 0 ? args[0] : ".").getAbsoluteFile());
        } catch (IOException e) {
            System.err.println("<Server failed to start: " + e + ">");
            System.exit(1);
            return;
        }
        server.http.start();
        System.out.println("<Server " + server.name + " of domain " + text(server.doc.getDocumentElement(), "name")
            + " started in RUNNING mode on " + server.http.getAddress() + ">");
    }

    /**
     * The console is a single page served without any login, whereas the WebLogic console is a
     * full application that requires administrator credentials.
     */
    private synchronized void console(final HttpExchange x) throws IOException {
        final StringBuilder page = new StringBuilder("<html><head><title>WebLogic Server Administration Console</title></head><body>\n<h1>Domain ")
            .append(escape(text(this.doc.getDocumentElement(), "name"))).append("</h1>\n<p>Server ").append(escape(this.name))
            .append(" is RUNNING.</p>\n<h2>Deployments</h2>\n<ul>\n");
        for (Element app : children(this.doc.getDocumentElement(), "app-deployment")) {
            page.append("<li>").append(escape(text(app, "name") + " (" + text(app, "module-type") + ") " + text(app, "source-path")))
                .append("</li>\n");
        }
        reply(x, 200, page.append("</ul>\n</body></html>\n").toString());
    }

    /**
     * <code>/management/listapps</code>: a line "name TAB type TAB source" for each application;
     * <code>/management/deploy?name=N&amp;source=S</code>; <code>/management/undeploy?name=N</code>;
     * <code>/management/shutdown</code>.
     */
    private synchronized void manage(final HttpExchange x) throws IOException {
        final Map<String, String> q = new HashMap<String, String>();
        final String query = x.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            final String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        final Element root = this.doc.getDocumentElement();
        final Element app = find(q.get("name"));
        switch (x.getRequestURI().getPath().substring("/management/".length())) {
        case "listapps":
            final StringBuilder list = new StringBuilder();
            for (Element e : children(root, "app-deployment")) {
                list.append(text(e, "name")).append('\t').append(text(e, "module-type")).append('\t').append(text(e, "source-path")).append('\n');
            }
            reply(x, 200, list.toString());
            break;
        case "deploy":
            final File source = new File(q.getOrDefault("source", ""));
            if (!source.exists()) {
                reply(x, 400, "The source " + source + " does not exist.\n");
                break;
            }
            final String appName = q.getOrDefault("name", "").isEmpty() ? source.getName().replaceFirst("\\.[^.]*$", "") : q.get("name");
            if (find(appName) != null) {
                root.removeChild(find(appName));
            }
            // A deployment only becomes an app-deployment entry in config.xml; nothing of the
            // application is loaded, started or served here, unlike WebLogic, which runs what it
            // deploys.
            final Element added = this.doc.createElement("app-deployment");
            add(added, "name", appName);
            add(added, "target", this.name);
            add(added, "module-type", type(source));
            add(added, "source-path", source.getAbsolutePath());
            root.appendChild(added);
            save();
            reply(x, 200, "Deployed " + appName + ".\n");
            break;
        case "undeploy":
            if (app == null) {
                reply(x, 404, "No application named " + q.get("name") + " is deployed.\n");
                break;
            }
            root.removeChild(app);
            save();
            reply(x, 200, "Undeployed " + q.get("name") + ".\n");
            break;
        case "shutdown":
            reply(x, 200, "Shutting down " + this.name + ".\n");
            // Shutdown is granted to any request on /management/shutdown without credentials,
            // whereas WebLogic requires an authenticated administrator.
            new Thread(() -> {
                this.http.stop(0);
                System.out.println("<Server " + this.name + " shut down>");
                System.exit(0);
            }).start();
            break;
        default:
            reply(x, 404, "Unknown request.\n");
        }
    }

    /**
     * @return ear, war, ejb or jar, from the archive's extension or the exploded folder's descriptor.
     */
    private static String type(final File source) {
        final String n = source.getName().toLowerCase();
        if (n.endsWith(".ear") || new File(source, "META-INF/application.xml").isFile()) {
            return "ear";
        }
        if (n.endsWith(".war") || new File(source, "WEB-INF").isDirectory()) {
            return "war";
        }
        return n.endsWith(".jar") || new File(source, "META-INF/ejb-jar.xml").isFile() ? "ejb" : "jar";
    }

    private Element find(final String appName) {
        for (Element e : children(this.doc.getDocumentElement(), "app-deployment")) {
            if (text(e, "name").equals(appName)) {
                return e;
            }
        }
        return null;
    }

    private void add(final Element parent, final String tag, final String value) {
        parent.appendChild(this.doc.createElement(tag)).setTextContent(value);
    }

    private void save() throws IOException {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(this.doc), new StreamResult(this.config));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static List<Element> children(final Element parent, final String tag) {
        final List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String text(final Element parent, final String tag) {
        final List<Element> list = children(parent, tag);
        return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
    }

    private static String escape(final String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(final HttpExchange x, final int code, final String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", body.startsWith("<html>") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
        x.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

}
