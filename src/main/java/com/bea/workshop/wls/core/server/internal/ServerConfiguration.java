/*
 * Decides whether a host name refers to this machine.
 */
package com.bea.workshop.wls.core.server.internal;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Where a WebLogic server is configured to listen.
 */
public final class ServerConfiguration {

    private ServerConfiguration() {
    }

    /**
     * @return Whether the host name is empty, or names a loopback, wildcard or own address of this
     *         machine; false when it cannot be resolved.
     */
    public static boolean isLocalHost(final String hostName) {
        // A null or blank name counts as local without any lookup.
        if (hostName == null || hostName.trim().length() == 0) {
            return true;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(hostName.trim())) {
                if (address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            // an unknown host is not this machine
        }
        return false;
    }

}
