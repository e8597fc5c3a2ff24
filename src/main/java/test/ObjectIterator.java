/*
 * Walks a Vector once from front to back, with a cursor that each nextObject call advances, and
 * throws SharedException once the elements run out.
 */
package test;

import java.io.Serializable;
import java.util.Vector;

import org.osid.shared.SharedException;

public class ObjectIterator implements org.osid.shared.ObjectIterator {
  private Vector vector = new Vector();
  private int i = 0;



  /**
   * The given Vector is kept by reference rather than copied, so later changes to it show up in
   * this iteration.
   */
  public ObjectIterator (Vector vector) throws SharedException {
    this.vector = vector;
  }

  public boolean hasNextObject () throws SharedException {
    return (i < vector.size());
  }

  public Serializable nextObject () throws SharedException {

    if ((i < vector.size())) return (Serializable) vector.elementAt(i++);
    else throw new SharedException("Iterator has no more elements ");
  }

}
