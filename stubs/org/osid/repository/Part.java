// Stand-in for the OSID interface org.osid.repository.Part.
package org.osid.repository;

import java.io.Serializable;

import org.osid.shared.Id;

public interface Part {

    String getDisplayName() throws RepositoryException;

    Id getId() throws RepositoryException;

    Part createPart(Id partStructureId, Serializable value) throws RepositoryException;

    void deletePart(Id partId) throws RepositoryException;

    void updateDisplayName(String displayName) throws RepositoryException;

    PartIterator getParts() throws RepositoryException;

    PartStructure getPartStructure() throws RepositoryException;

    Serializable getValue() throws RepositoryException;

    void updateValue(Serializable value) throws RepositoryException;
}
