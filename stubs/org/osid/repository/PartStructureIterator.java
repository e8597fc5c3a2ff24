// Stand-in for the OSID interface org.osid.repository.PartStructureIterator.
package org.osid.repository;

public interface PartStructureIterator {

    boolean hasNextPartStructure() throws RepositoryException;

    PartStructure nextPartStructure() throws RepositoryException;
}
