/*
 * Forward-only iterator over a Vector of parts that keeps the caller's Vector itself, so later
 * changes to it show through; nextPart advances the cursor i and throws RepositoryException once
 * past the end.
 */
package edu.mit.narravision.repository;

public class PartIterator
implements org.osid.repository.PartIterator
{
    private java.util.Vector vector = new java.util.Vector();
    private int i = 0;

    public PartIterator(java.util.Vector vector)
    	throws org.osid.repository.RepositoryException
    {
    	this.vector = vector;
    }

    public boolean hasNextPart()
    	throws org.osid.repository.RepositoryException
    {
		return (this.i < this.vector.size());
    }

    public org.osid.repository.Part nextPart()
		throws org.osid.repository.RepositoryException
    {
		if (this.i >= this.vector.size())
	    {
			throw new org.osid.repository.RepositoryException("Iterator has no more elements ");
		}
		else
		{
		    return((org.osid.repository.Part) this.vector.elementAt(i++));
	  	}
	}
}
