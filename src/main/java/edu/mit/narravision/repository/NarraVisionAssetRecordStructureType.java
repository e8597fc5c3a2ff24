/*
 * Fixed OSID Type that getRecordsByRecordStructureType checks incoming types against.
 */
package edu.mit.narravision.repository;

public class NarraVisionAssetRecordStructureType
extends org.osid.shared.Type
{
    public NarraVisionAssetRecordStructureType()
    {
        super("mit.edu", "asset", "narravision_record_structure");
    }
}
