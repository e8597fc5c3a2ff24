// Stand-in for the OSID interface org.osid.repository.RepositoryManager.
package org.osid.repository;

import java.io.Serializable;

import org.osid.shared.Id;
import org.osid.shared.Type;

/**
 * Unlike the OSID interface, which extends OsidManager, this stub extends nothing and declares the
 * context, configuration and version methods itself.
 */
public interface RepositoryManager {

    org.osid.OsidContext getOsidContext() throws RepositoryException;

    void assignOsidContext(org.osid.OsidContext context) throws RepositoryException;

    void assignConfiguration(java.util.Properties configuration) throws RepositoryException;

    Repository createRepository(String displayName, String description, Type type) throws RepositoryException;

    void deleteRepository(Id repositoryId) throws RepositoryException;

    RepositoryIterator getRepositories() throws RepositoryException;

    RepositoryIterator getRepositoriesByType(Type type) throws RepositoryException;

    Repository getRepository(Id repositoryId) throws RepositoryException;

    Asset getAsset(Id assetId) throws RepositoryException;

    Asset getAssetByDate(Id assetId, long date) throws RepositoryException;

    org.osid.shared.LongValueIterator getAssetDates(Id assetId) throws RepositoryException;

    AssetIterator getAssetsBySearch(Repository[] repositories, Serializable searchCriteria, Type searchType,
        org.osid.shared.Properties searchProperties) throws RepositoryException;

    Id copyAsset(Repository destinationRepository, Id assetId) throws RepositoryException;

    org.osid.shared.TypeIterator getRepositoryTypes() throws RepositoryException;

    void osidVersion_2_0() throws RepositoryException;
}
