/*
 * Fixed OSID Type whose third string is "incomplete", marking an asset type.
 */
package edu.mit.narravision.repository;

public class NarraVisionInvalidAssetType
extends org.osid.shared.Type
{    
    public NarraVisionInvalidAssetType()
    {
        super("mit.edu", "asset", "incomplete");
    }
}
