#!/bin/sh
# Stand-in for WebLogic Server: the domain upgrade tool.
#   upgrade.sh <domain-dir>             raises the domain's version to the install's
WL_HOME="$(cd "$(dirname "$0")/../.." && pwd)"
. "$WL_HOME/common/bin/commEnv.sh"
exec "$JAVA_HOME/bin/java" -cp "$WEBLOGIC_CLASSPATH" -Dweblogic.home="$WL_HOME" weblogic.Upgrade "$@"
