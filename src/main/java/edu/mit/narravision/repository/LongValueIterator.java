/*
 * Steps through a Vector of boxed Long values with an index cursor, unboxing each one in
 * nextLongValue; a non-Long element throws ClassCastException and a null element throws
 * NullPointerException.
 */
package edu.mit.narravision.repository;

public class LongValueIterator
implements org.osid.shared.LongValueIterator
{
    private java.util.Vector vector = new java.util.Vector();
    private int i = 0;

    public LongValueIterator(java.util.Vector vector)
    	throws org.osid.shared.SharedException
    {
        this.vector = vector;
    }

	public boolean hasNextLongValue()
		throws org.osid.shared.SharedException
	{
		return (this.i < this.vector.size());
	}

	public long nextLongValue()
		throws org.osid.shared.SharedException
	{
		if (this.i < this.vector.size())
		{
			return((Long) this.vector.elementAt(i++));
		}

		throw new org.osid.shared.SharedException("Iterator has no more elements ");
	}
}
