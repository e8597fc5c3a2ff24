package edu.mit.narravision.repository;

/**
 * createRepository rejects any other type with "Unknown Type ".
 */
public class NarraVisionRepositoryType
extends org.osid.shared.Type
{    
    public NarraVisionRepositoryType()
    {
        // The keyword "narravision" marks a NarraVision repository.
        super("mit.edu", "repository", "narravision");
    }
}
