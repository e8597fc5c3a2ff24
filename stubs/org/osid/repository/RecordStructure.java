// Stand-in for the OSID interface org.osid.repository.RecordStructure.
package org.osid.repository;

/**
 * Only getId here; the OSID interface declares many more methods.
 */
public interface RecordStructure {

    org.osid.shared.Id getId() throws RepositoryException;
}
