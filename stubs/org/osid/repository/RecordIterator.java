// Stand-in for the OSID interface org.osid.repository.RecordIterator.
package org.osid.repository;

public interface RecordIterator {

    boolean hasNextRecord() throws RepositoryException;

    Record nextRecord() throws RepositoryException;
}
