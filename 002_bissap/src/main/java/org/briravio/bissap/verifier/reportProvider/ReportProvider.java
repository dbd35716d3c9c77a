/*
 * Declares a store of verification report entries grouped under a caller-chosen key. Entries go in
 * through append and are cleared per key with clearList. They are read back as infos, warnings,
 * errors or combined lists, either for one key or for all keys. hasError and hasWarning queries
 * look them up by project, object type and, optionally, object id.
 */
package org.briravio.bissap.verifier.reportProvider;

import java.util.List;

import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;

public interface ReportProvider
{

    void clearList(final Object key);

    void append(final Object key, final ReportEntry reportEntry);

    List<ReportEntry> getInfos();

    List<ReportEntry> getInfos(final Object key);

    List<ReportEntry> getWarnings();

    List<ReportEntry> getWarnings(final Object key);

    List<ReportEntry> getErrors();

    List<ReportEntry> getErrors(final Object key);

    List<ReportEntry> getEntriesList();

    List<ReportEntry> getEntriesList(final Object key);

    boolean hasError(final Object projectIdentifier, final Integer objectTypeId);

    boolean hasError(final Object projectIdentifier, final Integer objectTypeId, final Long objectId);

    boolean hasWarning(final Object projectIdentifier, final Integer objectTypeId);

    boolean hasWarning(final Object projectIdentifier, final Integer objectTypeId, final Long objectId);

}
