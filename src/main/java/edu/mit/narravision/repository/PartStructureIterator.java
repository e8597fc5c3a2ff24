/*
 * Forward-only iterator over the caller's own Vector of part structures, read by the cursor i and
 * never copied.
 */
package edu.mit.narravision.repository;

public class PartStructureIterator
implements org.osid.repository.PartStructureIterator
{
    private java.util.Vector vector = new java.util.Vector();
    private int i = 0;

    public PartStructureIterator(java.util.Vector vector)
    	throws org.osid.repository.RepositoryException
    {
    	this.vector = vector;
    }

    public boolean hasNextPartStructure()
    	throws org.osid.repository.RepositoryException
    {
		return (this.i < this.vector.size());
    }

    public org.osid.repository.PartStructure nextPartStructure()
		throws org.osid.repository.RepositoryException
    {
		if (this.i >= this.vector.size())
	    {
			throw new org.osid.repository.RepositoryException("Iterator has no more elements ");
		}
		else
		{
		    // Post-increment returns element i then advances, so two elements give index 0, then
		    // 1, then the exception.
		    return((org.osid.repository.PartStructure) this.vector.elementAt(i++));
	  	}
	}
}
