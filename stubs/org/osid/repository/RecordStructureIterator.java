// Stand-in for the OSID interface org.osid.repository.RecordStructureIterator.
package org.osid.repository;

public interface RecordStructureIterator {

    boolean hasNextRecordStructure() throws RepositoryException;

    RecordStructure nextRecordStructure() throws RepositoryException;
}
