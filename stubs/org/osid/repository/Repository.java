// Stand-in for the OSID interface org.osid.repository.Repository.
package org.osid.repository;

import java.io.Serializable;

import org.osid.shared.Id;
import org.osid.shared.Type;

public interface Repository extends Serializable {

    String getDisplayName() throws RepositoryException;

    void updateDisplayName(String displayName) throws RepositoryException;

    String getDescription() throws RepositoryException;

    void updateDescription(String description) throws RepositoryException;

    Id getId() throws RepositoryException;

    Type getType() throws RepositoryException;

    Asset createAsset(String displayName, String description, Type assetType) throws RepositoryException;

    void deleteAsset(Id assetId) throws RepositoryException;

    AssetIterator getAssets() throws RepositoryException;

    AssetIterator getAssetsByType(Type assetType) throws RepositoryException;

    org.osid.shared.TypeIterator getAssetTypes() throws RepositoryException;

    RecordStructureIterator getRecordStructures() throws RepositoryException;

    RecordStructureIterator getMandatoryRecordStructures(Type assetType) throws RepositoryException;

    org.osid.shared.TypeIterator getSearchTypes() throws RepositoryException;

    org.osid.shared.TypeIterator getStatusTypes() throws RepositoryException;

    Type getStatus(Id assetId) throws RepositoryException;

    boolean validateAsset(Id assetId) throws RepositoryException;

    void invalidateAsset(Id assetId) throws RepositoryException;

    Asset getAsset(Id assetId) throws RepositoryException;

    Asset getAssetByDate(Id assetId, long date) throws RepositoryException;

    org.osid.shared.LongValueIterator getAssetDates(Id assetId) throws RepositoryException;

    AssetIterator getAssetsBySearch(Serializable searchCriteria, Type searchType,
        org.osid.shared.Properties searchProperties) throws RepositoryException;

    Id copyAsset(Asset asset) throws RepositoryException;

    boolean supportsUpdate() throws RepositoryException;

    boolean supportsVersioning() throws RepositoryException;

    RecordStructureIterator getRecordStructuresByType(Type recordStructureType) throws RepositoryException;

    org.osid.shared.PropertiesIterator getProperties() throws RepositoryException;

    org.osid.shared.Properties getPropertiesByType(Type propertiesType) throws RepositoryException;

    org.osid.shared.TypeIterator getPropertyTypes() throws RepositoryException;
}
