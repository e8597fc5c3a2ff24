package edu.mit.narravision.repository;

/**
 * getStatus reports this type after validation succeeds, and NarraVisionInvalidAssetType
 * otherwise.
 */
public class NarraVisionValidAssetType
extends org.osid.shared.Type
{    
    public NarraVisionValidAssetType()
    {
        // The keyword "complete" marks assets of a valid asset type.
        super("mit.edu", "asset", "complete");
    }
}
