/*
 * Describes one kind of part: an id plus display-name and description keys, which are passed
 * through UtilityServices.localize each time they are read. The three flags stay false because
 * nothing in the class sets them. validatePart accepts every part, and there are no child
 * structures. getType and getRecordStructure build a new object on each call.
 */
package edu.mit.narravision.repository;

import clouseau.Settings;
import clouseau.ui.GUIServices;
import clouseau.util.UtilityServices;

import java.util.Vector;

import org.osid.repository.Part;
import org.osid.repository.PartStructure;
import org.osid.repository.RecordStructure;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;

public class NarraVisionPartStructure implements PartStructure {

    private Settings settings = Settings.getInstance();
    private GUIServices guiServices = GUIServices.getInstance();

    private String displayName = null;
    private String description = null;
    private Id id = null;
    private boolean mandatory = false;
    private boolean populatedByRepository = false;
    private boolean repeatable = false;

    public Id getId ()  throws org.osid.repository.RepositoryException {
        return (this.id);
    }

    public boolean isMandatory() throws org.osid.repository.RepositoryException {
        return (this.mandatory);
    }

    public boolean isPopulatedByRepository() throws org.osid.repository.RepositoryException {
        return (this.populatedByRepository);
    }

    public boolean isRepeatable() throws org.osid.repository.RepositoryException {
        return (this.repeatable);
    }

    /**
     * The id is stored as given, not created. NarraVisionRecord.createPart passes the caller's
     * part structure id here, so structures built for the same kind of part report equal ids.
     */
    protected NarraVisionPartStructure (Id id, String displayName, String description) throws org.osid.repository.RepositoryException {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
    }


    public String getDisplayName () throws org.osid.repository.RepositoryException {
        // The field stores the key, and localization runs on every read, so the result follows
        // whatever UtilityServices.localize returns at call time.
        return (UtilityServices.localize(this.displayName));
    }


    public void updateDisplayName(String displayName) throws org.osid.repository.RepositoryException {
        throw (new RepositoryException("Unimplemented method "));
    }


    public String getDescription() throws org.osid.repository.RepositoryException {
        return (UtilityServices.localize(this.description));
    }


    public org.osid.shared.Type getType () throws org.osid.repository.RepositoryException {
        return (new NarraVisionAssetPartStructureType());
    }


    public RecordStructure getRecordStructure ()  throws org.osid.repository.RepositoryException {
        return (new NarraVisionRecordStructure());
    }




    /**
     * Returns true for any argument, including null.
     */
    public boolean validatePart(Part part) throws org.osid.repository.RepositoryException {
        return (true);
    }


    public org.osid.repository.PartStructureIterator getPartStructures() throws org.osid.repository.RepositoryException {
        // A new empty vector on each call, so callers always see no child structures.
        return (new PartStructureIterator(new Vector()));
    }

    

}
