// Stand-in for the OSID interface org.osid.repository.AssetIterator.
package org.osid.repository;

public interface AssetIterator {

    boolean hasNextAsset() throws RepositoryException;

    Asset nextAsset() throws RepositoryException;
}
