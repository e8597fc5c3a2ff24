/*
 * Fixed OSID Type built from three constant strings, for NarraVision part structures.
 */
package edu.mit.narravision.repository;

public class NarraVisionAssetPartStructureType
extends org.osid.shared.Type
{
    public NarraVisionAssetPartStructureType()
    {
      super("mit.edu", "asset", "narravision_part_structure");
    }
}
