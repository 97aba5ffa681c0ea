/*
 * Stand-in for WebLogic Server: the deployer tool, run as
 *   java -cp weblogic.jar weblogic.Deployer [-adminurl t3://host:port] -listapps
 *   ... -deploy [-name <name>] -source <archive-or-folder>
 *   ... -undeploy -name <name>
 * It asks the running server (weblogic.Server) of that address, by default t3://localhost:7001.
 * -username and -password are accepted and not needed.
 */
package weblogic;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class Deployer {

    private Deployer() {
    }

    public static void main(final String[] args) throws Exception {
        String url = "t3://localhost:7001";
        String command = null;
        final StringBuilder query = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
            case "-adminurl":
                url = args[++i];
                break;
            case "-name":
            case "-source":
                query.append(query.length() == 0 ? "?" : "&").append(args[i].substring(1)).append('=')
                    .append(URLEncoder.encode(args[++i], StandardCharsets.UTF_8));
                break;
            // The user name and password are skipped along with their values and are never sent,
            // whereas the WebLogic deployer authenticates against the admin server.
            case "-username":
            case "-password":
                i++;
                break;
            default:
                command = args[i].substring(1);
            }
        }
        System.exit(call(url, command + query) ? 0 : 1);
    }

    /**
     * Sends the request to the server of the admin URL and prints its answer.
     *
     * @return Whether the server did what was asked.
     */
    static boolean call(final String adminUrl, final String request) {
        try {
            final HttpURLConnection c = (HttpURLConnection) URI.create(adminUrl.replaceFirst("^t3s?://", "http://")
                + "/management/" + request).toURL().openConnection();
            c.setConnectTimeout(5000);
            final boolean ok = c.getResponseCode() == 200;
            try (InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
                (ok ? System.out : System.err).print(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            return ok;
        } catch (IOException e) {
            System.err.println("No WebLogic Server answers at " + adminUrl + ": " + e);
            return false;
        }
    }

}
