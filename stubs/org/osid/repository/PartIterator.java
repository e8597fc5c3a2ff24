// Stand-in for the OSID interface org.osid.repository.PartIterator.
package org.osid.repository;

public interface PartIterator {

    boolean hasNextPart() throws RepositoryException;

    Part nextPart() throws RepositoryException;
}
