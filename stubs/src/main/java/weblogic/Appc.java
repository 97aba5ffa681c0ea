/*
 * Stand-in for WebLogic Server: the application compiler (weblogic.Appc), as far as a plain tool
 * goes for an exploded web application: it translates each JSP into the source of a class of
 * package jsp_servlet (template text written to out, <%= %> printed, <% %> run, <%! %> declared,
 * <%@ page import %> imported) and compiles them with the JDK's compiler into WEB-INF/classes.
 */
package weblogic;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public final class Appc {

    private static final Pattern IMPORT = Pattern.compile("import\\s*=\\s*\"([^\"]*)\"");

    private Appc() {
    }

    /**
     * Argument: the exploded web application. Prints the errors, each "path.jsp:line: message",
     * and exits with 1, or prints "Compiled N JSP(s)".
     */
    public static void main(final String[] args) throws Exception {
        // Only a single exploded directory is taken here; the real appc also compiles archives
        // such as WAR and EAR files and takes options such as -output.
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.out.println("usage: weblogic.Appc <exploded web application directory>");
            System.exit(2);
        }
        final File root = new File(args[0]).getAbsoluteFile();
        final List<File> jsps = new ArrayList<File>();
        find(root, jsps);
        final File src = Files.createTempDirectory("appc").toFile();
        final Map<File, Jsp> sources = new LinkedHashMap<File, Jsp>();
        final List<String> errors = new ArrayList<String>();
        for (File file : jsps) {
            final String path = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
            try {
                final Jsp jsp = new Jsp(path, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                final File java = new File(src, jsp.className.replace('.', '/') + ".java");
                java.getParentFile().mkdirs();
                Files.write(java.toPath(), jsp.java.toString().getBytes(StandardCharsets.UTF_8));
                sources.put(java, jsp);
            } catch (IllegalArgumentException e) {
                errors.add(path + ":" + e.getMessage());
            }
        }
        final File classes = new File(root, "WEB-INF/classes");
        final JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null) {
            errors.add("No Java compiler in " + System.getProperty("java.home"));
        } else if (errors.isEmpty() && !sources.isEmpty()) {
            classes.mkdirs();
            final StringBuilder classpath = new StringBuilder(classes.getPath());
            final File[] libs = new File(root, "WEB-INF/lib").listFiles((dir, name) -> name.endsWith(".jar"));
            for (File lib : libs == null ? new File[0] : libs) {
                classpath.append(File.pathSeparator).append(lib.getPath());
            }
            final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
            final StandardJavaFileManager files = javac.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8);
            javac.getTask(null, files, diagnostics, List.of("-d", classes.getPath(), "-cp", classpath.toString()), null,
                files.getJavaFileObjectsFromFiles(sources.keySet())).call();
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
                if (d.getKind() == Diagnostic.Kind.ERROR) {
                    final Jsp jsp = sources.get(new File(d.getSource().toUri()));
                    errors.add(jsp.path + ":" + jsp.line(d.getLineNumber()) + ": " + d.getMessage(null));
                }
            }
        }
        delete(src);
        for (String error : errors) {
            System.out.println(error);
        }
        if (!errors.isEmpty()) {
            System.exit(1);
        }
        System.out.println("Compiled " + sources.size() + " JSP(s) into " + classes);
    }

    private static void find(final File dir, final List<File> jsps) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                find(file, jsps);
            } else if (file.getName().endsWith(".jsp")) {
                jsps.add(file);
            }
        }
    }

    private static void delete(final File file) {
        final File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }

    private static String identifier(final String name) {
        return name.replaceAll("[^A-Za-z0-9_$]", "_");
    }

    /**
     * A JSP translated: the class's name and source, and the JSP line of each source line.
     */
    private static final class Jsp {

        final String path;

        final String className;

        final StringBuilder java = new StringBuilder();

        private final List<Integer> lines = new ArrayList<Integer>();

        Jsp(final String path, final String text) {
            this.path = path;
            final String[] parts = path.substring(0, path.length() - ".jsp".length()).split("/");
            final StringBuilder pkg = new StringBuilder("jsp_servlet");
            for (int i = 0; i < parts.length - 1; i++) {
                pkg.append("._").append(identifier(parts[i]));
            }
            final String simpleName = "__" + identifier(parts[parts.length - 1]);
            this.className = pkg + "." + simpleName;
            final List<String[]> declarations = new ArrayList<String[]>();
            final List<String[]> statements = new ArrayList<String[]>();
            emit("package " + pkg + ";", 1);
            int line = 1;
            for (int i = 0; i < text.length();) {
                final int start = text.indexOf("<%", i) < 0 ? text.length() : text.indexOf("<%", i);
                if (start > i) {
                    // Template text goes out verbatim here, so actions such as jsp:include, custom
                    // tags and ${} expressions are printed as written rather than run as a JSP
                    // compiler would.
                    statements.add(new String[] {"out.write(\"" + escape(text.substring(i, start)) + "\");", String.valueOf(line)});
                    line += count(text.substring(i, start));
                }
                if (start == text.length()) {
                    break;
                }
                final String close = text.startsWith("<%--", start) ? "--%>" : "%>";
                final int end = text.indexOf(close, start + 2);
                if (end < 0) {
                    throw new IllegalArgumentException(line + ": unterminated " + (close.equals("%>") ? "<%" : "<%--"));
                }
                final String inner = text.substring(start + 2, end);
                final String at = String.valueOf(line);
                // Directives other than page import are dropped here, so include and taglib do
                // nothing, where a JSP compiler inlines included files and resolves tag libraries.
                if (inner.startsWith("@")) {
                    final Matcher imports = IMPORT.matcher(inner);
                    while (imports.find()) {
                        for (String name : imports.group(1).split(",")) {
                            emit("import " + name.trim() + ";", line);
                        }
                    }
                } else if (inner.startsWith("!")) {
                    declarations.add(new String[] {inner.substring(1), at});
                } else if (inner.startsWith("=")) {
                    statements.add(new String[] {"out.print(" + inner.substring(1) + ");", at});
                } else if (!inner.startsWith("--")) {
                    statements.add(new String[] {inner, at});
                }
                line += count(text.substring(start, end));
                i = end + close.length();
            }
            emit("public final class " + simpleName + " {", 1);
            for (String[] declaration : declarations) {
                emit(declaration[0], Integer.parseInt(declaration[1]));
            }
            // The generated method gets only out, a PrintWriter, so request, response, session and
            // the other JSP implicit objects don't exist, unlike JSP's _jspService(request,
            // response).
            emit("public void _jspService(java.io.PrintWriter out) throws Exception {", 1);
            for (String[] statement : statements) {
                emit(statement[0], Integer.parseInt(statement[1]));
            }
            emit("}}", line);
        }

        private void emit(final String code, final int line) {
            final String[] codeLines = code.split("\n", -1);
            for (int i = 0; i < codeLines.length; i++) {
                this.java.append(codeLines[i]).append('\n');
                this.lines.add(line + i);
            }
        }

        int line(final long javaLine) {
            return javaLine >= 1 && javaLine <= this.lines.size() ? this.lines.get((int) javaLine - 1) : 1;
        }

        private static int count(final String s) {
            return s.length() - s.replace("\n", "").length();
        }

        private static String escape(final String s) {
            return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        }
    }

}
