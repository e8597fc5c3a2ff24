/*
 * Fixed OSID Type built from three constant strings, for NarraVision records.
 */
package edu.mit.narravision.repository;

public class NarraVisionAssetRecordType
extends org.osid.shared.Type
{
    public NarraVisionAssetRecordType()
    {
        super("mit.edu", "asset", "narravision_record");
    }
}
