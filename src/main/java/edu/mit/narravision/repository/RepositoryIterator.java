package edu.mit.narravision.repository;

import java.util.Vector;

import org.osid.repository.RepositoryException;

/**
* Provides sequential access to a collection of Repositorys.
*
**/

public class RepositoryIterator 
   implements org.osid.repository.RepositoryIterator {
  
   private Vector vector = new Vector ();
   private int i = 0;

   public RepositoryIterator (Vector vector)
      throws RepositoryException {
      this.vector = vector;
   }

   /**
	 **  Indicates if there are more Repositories to retrieve.
	 **/
	 public boolean hasNextRepository()
      throws RepositoryException {
      // The position only moves forward, so each iterator can be traversed once.
      return (this.i < this.vector.size ());
   }


  /**
	 **  Accesses the next Repository in the iteration.
	 **
	 **  @throws	RepositoryException if there are no more elements.
	 **/

	 public org.osid.repository.Repository nextRepository()
      throws RepositoryException {
      if (this.i >= this.vector.size ()) {
         throw new RepositoryException ("Iterator has no more elements ");
      }
      else {
         // The post-increment returns the current element and then advances the position.
         return (org.osid.repository.Repository) this.vector.elementAt (this.i++);
      }
   }
}
