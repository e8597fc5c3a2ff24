/*
 * Fixed OSID Type whose third string is "image", for NarraVision assets.
 */
package edu.mit.narravision.repository;

public class NarraVisionAssetType
extends org.osid.shared.Type
{    
    public NarraVisionAssetType()
    {
        super("mit.edu", "asset", "image");
    }
}
