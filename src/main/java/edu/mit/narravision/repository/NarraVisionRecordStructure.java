package edu.mit.narravision.repository;

import clouseau.Settings;

import org.osid.repository.RecordStructure;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;

/**
 * The one record structure of NarraVision records. Its id is "NarraVision.RecordStructureId", the
 * only record structure id that Asset.createRecord accepts.
 */
public class NarraVisionRecordStructure implements RecordStructure {

    /**
     * The settings are looked up once per instance.
     */
    private Settings settings = Settings.getInstance();

    /**
     * Every instance reports the same id string, so they all name the one structure.
     */
    public Id getId () throws RepositoryException {
        return (settings.getIdManager().getId("NarraVision.RecordStructureId"));
    }
}
