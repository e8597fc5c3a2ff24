/*
 * Walks a Vector of assets forward with an index cursor: hasNextAsset compares the cursor with the
 * vector's current size, and nextAsset returns the element and advances, throwing once past the
 * end.
 */
package edu.mit.narravision.repository;

public class AssetIterator
implements org.osid.repository.AssetIterator
{
    private java.util.Vector vector = new java.util.Vector();
    /**
     * Cursor into the vector; it only increases, so an iterator cannot be rewound.
     */
    private int i = 0;

    public AssetIterator(java.util.Vector vector)
    	throws org.osid.repository.RepositoryException
    {
    	this.vector = vector;
    }

    public boolean hasNextAsset()
    	throws org.osid.repository.RepositoryException
    {
		return (this.i < this.vector.size());
    }

    public org.osid.repository.Asset nextAsset()
		throws org.osid.repository.RepositoryException
    {
		if (this.i >= this.vector.size())
	    {
			throw new org.osid.repository.RepositoryException("Iterator has no more elements ");
		}
		else
		{
		    return((org.osid.repository.Asset) this.vector.elementAt(i++));
	  	}
	}
}
