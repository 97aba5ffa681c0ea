# Stand-in for WebLogic Server: the environment the tools and the domain scripts share.
# The caller sets WL_HOME; the build writes the JDK that the install uses.
JAVA_HOME="@java.home@"
WEBLOGIC_CLASSPATH="$WL_HOME/server/lib/weblogic.jar"
export WL_HOME JAVA_HOME WEBLOGIC_CLASSPATH
