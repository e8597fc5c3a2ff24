/*
 * Hands out the Types of a vector in order through a cursor that only moves forward, so each
 * instance serves one pass.
 */
package edu.mit.narravision.repository;

import java.util.Vector;

import org.osid.shared.SharedException;

/**
 * <p>
 * Iterator over a vector of Types.
 * 
 */
public class TypeIterator implements org.osid.shared.TypeIterator {

	private Vector vector = new Vector();
	private int i = 0;

	public TypeIterator(Vector vector) throws org.osid.shared.SharedException {

		this.vector = vector;

	}

	public boolean hasNextType() throws org.osid.shared.SharedException {

		// Size is read on each call, so later additions to the passed vector still show.
		return i < vector.size();

	}

	public org.osid.shared.Type nextType() throws org.osid.shared.SharedException {

		if (i < vector.size()) {
			return (org.osid.shared.Type) vector.elementAt(i++);
		} else
			throw new org.osid.shared.SharedException("Iterator has no more elements ");

	}

}
