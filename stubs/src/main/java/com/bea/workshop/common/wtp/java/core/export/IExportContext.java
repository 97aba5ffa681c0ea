/*
 * Replacement for the maker's common library: the state that an export hook keeps for one export.
 */
package com.bea.workshop.common.wtp.java.core.export;

public interface IExportContext {

    /**
     * Called before the operations of the hook's phase run.
     */
    void initialize();

    /**
     * Called once the export and its operations are done.
     */
    void close();

    /**
     * @return The processor of the exported archive; null for a context that has none.
     */
    IArchiveProcessor getArchiveProcessor();

}
