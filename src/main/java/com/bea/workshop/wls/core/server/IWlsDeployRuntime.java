package com.bea.workshop.wls.core.server;

/**
 * The deployment services of a WebLogic Server runtime. A project's facet runtime adapts to it
 * when it is a WebLogic runtime.
 */
public interface IWlsDeployRuntime {

    /**
     * @return The installation's JSP compiler, or null when the runtime's installation is not
     *         valid.
     */
    IJspCompiler getJspCompiler();

}
