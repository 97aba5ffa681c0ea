/*
 * Stand-in for WebLogic Server: the admin tool, run as
 *   java -cp weblogic.jar weblogic.Admin [-url t3://host:port] SHUTDOWN
 * It shuts down the running server (weblogic.Server) of that address, by default t3://localhost:7001.
 */
package weblogic;

public final class Admin {

    private Admin() {
    }

    public static void main(final String[] args) throws Exception {
        String url = "t3://localhost:7001";
        String command = "";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-url")) {
                url = args[++i];
            } else {
                // Only -url and SHUTDOWN work here; the real weblogic.Admin also takes -username,
                // -password and other commands.
                command = args[i].toLowerCase();
            }
        }
        if (!command.equals("shutdown")) {
            System.err.println("usage: weblogic.Admin [-url t3://host:port] SHUTDOWN");
        }
        System.exit(command.equals("shutdown") && Deployer.call(url, command) ? 0 : 1);
    }

}
