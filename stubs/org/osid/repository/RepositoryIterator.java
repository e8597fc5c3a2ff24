// Stand-in for the OSID interface org.osid.repository.RepositoryIterator.
package org.osid.repository;

public interface RepositoryIterator {

    boolean hasNextRepository() throws RepositoryException;

    Repository nextRepository() throws RepositoryException;
}
