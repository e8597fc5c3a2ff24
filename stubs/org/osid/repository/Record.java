// Stand-in for the OSID interface org.osid.repository.Record.
package org.osid.repository;

import java.io.Serializable;

import org.osid.shared.Id;
import org.osid.shared.Type;

public interface Record {

    Id getId() throws RepositoryException;

    String getDisplayName() throws RepositoryException;

    void updateDisplayName(String displayName) throws RepositoryException;

    Part createPart(Id partStructureId, Serializable value) throws RepositoryException;

    void deletePart(Id partId) throws RepositoryException;

    Type getType() throws RepositoryException;

    PartIterator getParts() throws RepositoryException;

    RecordStructure getRecordStructure() throws RepositoryException;

    boolean isMultivalued() throws RepositoryException;
}
