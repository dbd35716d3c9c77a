/*
 * Keeps verification report entries in memory in three maps (errors, warnings and infos), each
 * mapping a caller-chosen key to a list of entries, and shares them through one lazily created
 * instance. append sends each entry by its severity into the matching map. When an equal entry is
 * already stored under that key, append tries to fold the new one into it by extending the stored
 * entry's sequence and line locations instead of adding a duplicate. The getters copy lists out
 * for one key or across all keys, and clearList empties them. The hasError and hasWarning queries
 * scan those copies for entries of a given object type, id or class.
 */
package org.briravio.bissap.verifier.reportProvider.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.ReportProvider;
import org.briravio.bissap.verifier.reportProvider.reportEntries.MissingSequenceWarning;
import org.briravio.bissap.verifier.reportProvider.reportEntries.NoApplicantsInDocumentError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.NoSequencesInDocumentError;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntry;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ReportEntrySeverity;
import org.briravio.bissap.verifier.reportProvider.reportEntries.ToManyReferencesInDocumentWarning;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.LineNumberLocation;
import org.briravio.bissap.verifier.reportProvider.reportEntries.model.SequenceLocation;

public class ReportProviderImpl implements ReportProvider
{

    /**
     * Created on the first getInstance call and returned by every later call, so all callers share
     * the same three maps.
     */
    private static ReportProviderImpl instance = null;

    /**
     * Error entries per key; after clearList for that key, the key's list stays in the map but is
     * empty.
     */
    private Map<Object, List<ReportEntry>> errors = new HashMap<Object, List<ReportEntry>>();

    private Map<Object, List<ReportEntry>> warnings = new HashMap<Object, List<ReportEntry>>();

    private Map<Object, List<ReportEntry>> infos = new HashMap<Object, List<ReportEntry>>();

    /**
     * Private, so instances come only from getInstance.
     */
    private ReportProviderImpl()
    {
    }

    public static ReportProviderImpl getInstance()
    {
        if (instance == null)
        {
            instance = new ReportProviderImpl();
        }

        return instance;

    }

    /**
     * Entries whose severity is not ERROR, WARNING or INFO, including a null severity, are not
     * stored anywhere. Within one key's list, entries keep the order in which they were appended.
     */
    @Override
    public void append(final Object id, final ReportEntry entry)
    {

        // --
        if (entry.getObjectId() == null)
        {
            // Entries without an object id get -1, so the id-based hasError and hasWarning can
            // call longValue() on the id of every entry stored through append; such entries match
            // a query for id -1.
            entry.setObjectId(-1L);
        }
        // --

        ReportEntrySeverity severity = entry.getSeverity();

        if (ReportEntrySeverity.ERROR.equals(severity))
        {

            List<ReportEntry> errorsList = this.errors.get(id);

            if (errorsList == null)
            {
                errorsList = new ArrayList<ReportEntry>();
                errorsList.add(entry);
                this.errors.put(id, errorsList);
            }
            else
            {
                // lastIndexOf compares with ReportEntry.equals, and -1 means no equal entry is
                // stored yet, so the entry is simply added. For example, appending e under key p
                // to an empty map creates the list [e], and appending an unequal f then gives [e,
                // f].
                int index = errorsList.lastIndexOf(entry);

                if (index == -1)
                {
                    errorsList.add(entry);
                }
                else
                {
                    ReportEntry reportEntry = errorsList.get(index);

                    SequenceLocation sequenceLocation = reportEntry.getSequenceLocation();
                    SequenceLocation sequenceLocation2 = entry.getSequenceLocation();

                    // Merging needs both sequence locations; if either is missing, the new entry
                    // is kept as a separate element even though it equals the stored one.
                    if (sequenceLocation == null || sequenceLocation2 == null)
                    {
                        errorsList.add(entry);
                    }
                    else
                    {
                        // shiftEnd is asked to extend the stored entry's sequence location to the
                        // new entry's start; only a true result lets the new entry be absorbed
                        // rather than added.
                        boolean shiftSequenceLocation = sequenceLocation.shiftEnd(sequenceLocation2.getStart());

                        if (shiftSequenceLocation)
                        {
                            LineNumberLocation lineNumber = reportEntry.getLineNumber();
                            LineNumberLocation lineNumber2 = entry.getLineNumber();

                            // After the sequence locations merge, the line-number locations must
                            // also merge for the new entry to be dropped; a false result from
                            // shiftEnd, or a missing line number on either side, adds it.
                            if (lineNumber != null && lineNumber2 != null)
                            {
                                boolean shiftLineNumber = lineNumber.shiftEnd(lineNumber2.getStart());

                                if (!shiftLineNumber)
                                {
                                    errorsList.add(entry);
                                }

                            }
                            else
                            {
                                errorsList.add(entry);
                            }
                        }
                        else
                        {
                            errorsList.add(entry);
                        }

                    }

                }

            }

        }
        else if (ReportEntrySeverity.WARNING.equals(severity))
        {

            // Follows the same merge steps as the error branch, except for the missing-line-number
            // case noted below.
            List<ReportEntry> warningsList = this.warnings.get(id);

            if (warningsList == null)
            {
                warningsList = new ArrayList<ReportEntry>();
                warningsList.add(entry);
                this.warnings.put(id, warningsList);
            }
            else
            {
                int index = warningsList.lastIndexOf(entry);

                if (index == -1)
                {
                    warningsList.add(entry);
                }
                else
                {
                    ReportEntry reportEntry = warningsList.get(index);

                    SequenceLocation sequenceLocation = reportEntry.getSequenceLocation();
                    SequenceLocation sequenceLocation2 = entry.getSequenceLocation();

                    if (sequenceLocation == null || sequenceLocation2 == null)
                    {
                        warningsList.add(entry);
                    }
                    else
                    {
                        boolean shiftSequenceLocation = sequenceLocation.shiftEnd(sequenceLocation2.getStart());

                        if (shiftSequenceLocation)
                        {
                            LineNumberLocation lineNumber = reportEntry.getLineNumber();
                            LineNumberLocation lineNumber2 = entry.getLineNumber();

                            // Unlike the error and info branches, a missing line number on either
                            // entry after the sequence locations merged leaves the new warning out
                            // of the list.
                            if (lineNumber == null || lineNumber2 == null)
                            {
                                // do nothing
                            }
                            else
                            {
                                boolean shiftLineNumber = lineNumber.shiftEnd(lineNumber2.getStart());

                                if (!shiftLineNumber)
                                {
                                    warningsList.add(entry);
                                }

                            }
                        }
                        else
                        {
                            warningsList.add(entry);
                        }

                    }

                }

            }

        }
        else if (ReportEntrySeverity.INFO.equals(severity))
        {

            // Follows the same merge steps as the error branch, including adding the entry when
            // either line number is missing.
            List<ReportEntry> infosList = this.infos.get(id);

            if (infosList == null)
            {
                infosList = new ArrayList<ReportEntry>();
                infosList.add(entry);
                this.infos.put(id, infosList);
            }
            else
            {
                int index = infosList.lastIndexOf(entry);

                if (index == -1)
                {
                    infosList.add(entry);
                }
                else
                {
                    ReportEntry reportEntry = infosList.get(index);

                    SequenceLocation sequenceLocation = reportEntry.getSequenceLocation();
                    SequenceLocation sequenceLocation2 = entry.getSequenceLocation();

                    if (sequenceLocation == null || sequenceLocation2 == null)
                    {
                        infosList.add(entry);
                    }
                    else
                    {
                        boolean shiftSequenceLocation = sequenceLocation.shiftEnd(sequenceLocation2.getStart());

                        if (shiftSequenceLocation)
                        {
                            LineNumberLocation lineNumber = reportEntry.getLineNumber();
                            LineNumberLocation lineNumber2 = entry.getLineNumber();

                            if (lineNumber != null && lineNumber2 != null)
                            {
                                boolean shiftLineNumber = lineNumber.shiftEnd(lineNumber2.getStart());

                                if (!shiftLineNumber)
                                {
                                    infosList.add(entry);
                                }

                            }
                            else
                            {
                                infosList.add(entry);
                            }
                        }
                        else
                        {
                            infosList.add(entry);
                        }

                    }

                }

            }

        }

    }

    /**
     * Applies the same key rule to all three maps, so a null id wipes every key of every severity.
     */
    public void clearList(final Object id)
    {

        safeClear(this.errors, id);
        safeClear(this.warnings, id);
        safeClear(this.infos, id);

    }

    /**
     * A null id clears the whole map; otherwise the key's list is emptied but its mapping stays,
     * and an unknown key is left alone.
     */
    private void safeClear(Map<Object, List<ReportEntry>> map, final Object id)
    {

        if (id == null)
        {
            map.clear();
        }
        else
        {
            List<ReportEntry> list = map.get(id);

            if (list != null)
            {
                list.clear();
            }
        }

    }

    /**
     * Returns a new list, so callers can change it without touching the stored lists, though the
     * entries in it are the stored objects themselves.
     */
    @Override
    public List<ReportEntry> getInfos()
    {
        List<ReportEntry> list = new ArrayList<ReportEntry>();

        // Per-key lists are joined in HashMap iteration order, which need not match the order in
        // which keys were first used.
        for (List<ReportEntry> infoList : this.infos.values())
        {
            list.addAll(infoList);
        }

        return list;
    }

    @Override
    public List<ReportEntry> getInfos(final Object id)
    {

        // A null key means all keys, matching how clearList treats null.
        if (id == null)
        {
            return getInfos();
        }

        List<ReportEntry> list = new ArrayList<ReportEntry>();

        List<ReportEntry> infoList = this.infos.get(id);

        // An unknown key yields an empty list, never null.
        if (infoList != null)
        {
            list.addAll(infoList);
        }

        return list;

    }

    @Override
    public List<ReportEntry> getWarnings()
    {
        List<ReportEntry> list = new ArrayList<ReportEntry>();

        for (List<ReportEntry> warningList : this.warnings.values())
        {
            list.addAll(warningList);
        }

        return list;
    }

    @Override
    public List<ReportEntry> getWarnings(final Object id)
    {

        if (id == null)
        {
            return getWarnings();
        }

        List<ReportEntry> list = new ArrayList<ReportEntry>();

        List<ReportEntry> warningList = this.warnings.get(id);

        if (warningList != null)
        {
            list.addAll(warningList);
        }

        return list;

    }

    @Override
    public List<ReportEntry> getErrors()
    {
        List<ReportEntry> list = new ArrayList<ReportEntry>();

        for (List<ReportEntry> errorList : this.errors.values())
        {
            list.addAll(errorList);
        }

        return list;
    }

    @Override
    public List<ReportEntry> getErrors(final Object id)
    {

        if (id == null)
        {
            return getErrors();
        }

        List<ReportEntry> list = new ArrayList<ReportEntry>();

        List<ReportEntry> errorList = this.errors.get(id);

        if (errorList != null)
        {
            list.addAll(errorList);
        }

        return list;

    }

    /**
     * Joins errors first, then warnings, across all keys; infos are not included here, unlike the
     * keyed overload.
     */
    @Override
    public List<ReportEntry> getEntriesList()
    {
        // warnings and errors

        List<ReportEntry> list = getErrors();
        List<ReportEntry> warnings2 = getWarnings();

        list.addAll(warnings2);

        return list;

    }

    @Override
    public List<ReportEntry> getEntriesList(final Object id)
    {

        // A null id falls back to the all-keys version and so omits infos; any other id gets that
        // key's errors, then warnings, then infos.
        if (id == null)
        {
            return getEntriesList();
        }

        List<ReportEntry> list = getErrors(id);
        List<ReportEntry> warnings2 = getWarnings(id);

        list.addAll(warnings2);
        list.addAll(getInfos(id));

        return list;

    }

    /**
     * Scans the errors for the project key (null meaning all keys) and stops at the first match.
     * objectTypeId is unboxed for the int comparison, so it must not be null when any error is
     * present.
     */
    @Override
    public boolean hasError(final Object projectIdentifier, final Integer objectTypeId)
    {

        List<ReportEntry> errorList = this.getErrors(projectIdentifier);

        // Iterate on the errors report
        if (errorList != null)
        {

            for (ReportEntry error : errorList)
            {

                // Besides an exact type match, a SEQUENCE query is also met by any
                // MissingSequenceWarning in the error list, and an APPLICATION_REFERENCE query by
                // any ToManyReferencesInDocumentWarning.
                int errorTypeId = error.getObjectTypeId();

                // Direct object type test

                if (errorTypeId == objectTypeId)
                {
                    return true;
                }

                // Special cases
                if ((objectTypeId == IBissapResource.SEQUENCE) && (error instanceof MissingSequenceWarning))
                {
                    return true;
                }

                if ((objectTypeId == IBissapResource.APPLICATION_REFERENCE) && (error instanceof ToManyReferencesInDocumentWarning))
                {
                    return true;
                }

            }
        }

        return false;
    }

    @Override
    public boolean hasWarning(final Object projectIdentifier, final Integer objectTypeId)
    {

        // Works like hasError but over warnings; here the extra cases are a
        // NoSequencesInDocumentError for SEQUENCE and a NoApplicantsInDocumentError for APPLICANT.
        List<ReportEntry> errorList = this.getWarnings(projectIdentifier);

        // Iterate on the warnings report
        if (errorList != null)
        {

            for (ReportEntry error : errorList)
            {

                int errorTypeId = error.getObjectTypeId();

                // Direct object type test

                if (errorTypeId == objectTypeId)
                {
                    return true;
                }

                // Special cases
                if ((objectTypeId == IBissapResource.SEQUENCE) && (error instanceof NoSequencesInDocumentError))
                {
                    return true;
                }

                if ((objectTypeId == IBissapResource.APPLICANT) && (error instanceof NoApplicantsInDocumentError))
                {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Not part of ReportProvider, so it is reachable only through the implementation type. It
     * matches when a stored warning's runtime class is entryClass or one of its supertypes: with a
     * stored warning of class A, querying A or any subclass of A returns true, while querying a
     * supertype of A does not.
     */
    public boolean hasWarning(final Object projectIdentifier, Class entryClass)
    {

        List<ReportEntry> errorList = this.getWarnings(projectIdentifier);

        // Iterate on the warnings report
        if (errorList != null)
        {

            for (ReportEntry error : errorList)
            {

                Class clazz = error.getClass();

                // Direct object type test
                if (clazz.isAssignableFrom(entryClass))
                {
                    return true;
                }

            }
        }

        return false;

    }

    /**
     * One entry must match both the object type and the object id. Ids are compared as long values
     * because == on two Long objects would compare references. When at least one error is present,
     * a null objectTypeId or objectId throws during the comparison.
     */
    @Override
    public boolean hasError(final Object projectIdentifier, final Integer objectTypeId,
            final Long objectId)
    {

        List<ReportEntry> errorList = this.getErrors(projectIdentifier);

        // Iterate on the errors report
        if (errorList != null)
        {

            for (ReportEntry error : errorList)
            {

                int errorTypeId = error.getObjectTypeId();
                Long longId = error.getObjectId();

                // Direct object type and object id test
                if ((errorTypeId == objectTypeId) && (longId.longValue() == objectId.longValue()))
                {
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Applies the same type-and-id test as the id-based hasError, but to the warnings for the key.
     */
    @Override
    public boolean hasWarning(final Object projectIdentifier, final Integer objectTypeId,
            final Long objectId)
    {

        List<ReportEntry> errorList = this.getWarnings(projectIdentifier);

        // Iterate on the warnings report
        if (errorList != null)
        {

            for (ReportEntry error : errorList)
            {

                int errorTypeId = error.getObjectTypeId();
                Long longId = error.getObjectId();

                // Direct object type and object id test
                if ((errorTypeId == objectTypeId) && (longId.longValue() == objectId.longValue()))
                {
                    return true;
                }

            }
        }

        return false;
    }

}
