/*
 * Forward-only iterator over the caller's own Vector of record structures, advanced by the cursor
 * i.
 */
package edu.mit.narravision.repository;

public class RecordStructureIterator
implements org.osid.repository.RecordStructureIterator
{
    private java.util.Vector vector = new java.util.Vector();
    private int i = 0;

    public RecordStructureIterator(java.util.Vector vector)
    	throws org.osid.repository.RepositoryException
    {
    	this.vector = vector;
    }

    public boolean hasNextRecordStructure()
    	throws org.osid.repository.RepositoryException
    {
		return (this.i < this.vector.size());
    }

    public org.osid.repository.RecordStructure nextRecordStructure()
		throws org.osid.repository.RepositoryException
    {
		if (this.i >= this.vector.size())
	    {
			throw new org.osid.repository.RepositoryException("Iterator has no more elements ");
		}
		else
		{
		    // Returns element i and then advances, so one element gives index 0 and the next call
		    // throws "Iterator has no more elements ".
		    return((org.osid.repository.RecordStructure) this.vector.elementAt(i++));
	  	}
	}
}
