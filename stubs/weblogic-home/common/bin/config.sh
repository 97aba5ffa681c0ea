#!/bin/sh
# Stand-in for WebLogic Server: the domain configuration tool.
#   config.sh                           creates user_projects/domains/base_domain[N] in the install
#   config.sh -silent_script=<file>     creates the domain that the script's domain.path names
WL_HOME="$(cd "$(dirname "$0")/../.." && pwd)"
. "$WL_HOME/common/bin/commEnv.sh"
exec "$JAVA_HOME/bin/java" -cp "$WEBLOGIC_CLASSPATH" -Dweblogic.home="$WL_HOME" weblogic.Config "$@"
