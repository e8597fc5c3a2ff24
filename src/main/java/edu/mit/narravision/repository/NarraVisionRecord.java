/*
 * Keeps the parts of one asset record in memory and lets callers add and remove them. createPart
 * accepts only the 19 part structure ids listed in partIdStrings. The matching index selects a
 * display-name key and a description key from two parallel arrays; the method then builds a
 * NarraVisionPartStructure and a NarraVisionPart, appends the part and calls saveXML. saveXML
 * writes the whole repository to XML when the settings context names both a file and a repository.
 * deletePart removes a part by id without saving. getParts hands the record's vector to
 * PartIterator, so parts come out in the order they were created.
 */
package edu.mit.narravision.repository;

import clouseau.Settings;
import clouseau.ui.GUIServices;
import clouseau.util.UtilityServices;

import java.io.Serializable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.osid.repository.Part;
import org.osid.repository.PartStructure;
import org.osid.repository.Record;
import org.osid.repository.RecordStructure;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NarraVisionRecord implements Record {

    /**
     * Settings provides the id manager and the context that saveXML reads; guiServices receives
     * log entries and debug traces.
     */
    private Settings settings = Settings.getInstance();
    private GUIServices guiServices = GUIServices.getInstance();

    /**
     * Holds Part objects in insertion order. Nothing rejects repeats, so creating two parts with
     * the same structure id keeps both.
     */
    private Vector partVector = new Vector();
    /**
     * Index i of this array, partNames and partDescriptions describe the same part structure, so
     * all three must keep the same length and order. createPart reads the other two arrays at the
     * index where the id matched, and each array has 19 entries.
     */
    private String[] partIdStrings = {"NarraVision.TitleVariant.PartStructureId",
                                      "NarraVision.Title.PartStructureId",
                                      "NarraVision.Creator.PartStructureId",
                                      "NarraVision.Date.PartStructureId",
                                      "NarraVision.Format.PartStructureId",
                                      "NarraVision.Medium.PartStructureId",
                                      "NarraVision.Dimensions.PartStructureId",
                                      "NarraVision.RepositoryIdNumber.PartStructureId",
                                      "NarraVision.Repository.PartStructureId",
                                      "NarraVision.SourceOfImage.PartStructureId",
                                      "NarraVision.Description.PartStructureId",
                                      "NarraVision.Subject.PartStructureId",
                                      "NarraVision.VCIdNumber.PartStructureId",
                                      "NarraVision.Caption.PartStructureId",
                                      "NarraVision.Keywords.PartStructureId",
                                      "NarraVision.Themes.PartStructureId",
                                      "NarraVision.SmallImage.PartStructureId",
                                      "NarraVision.MediumImage.PartStructureId",
                                      "NarraVision.LargeImage.PartStructureId"
    };
    /**
     * Keys handed to the part structure, which localizes them when read. Example: index 2 pairs
     * "NarraVision.Creator.PartStructureId" with NARRAVISION_CREATOR_DISPLAY_NAME_PART_STRUCTURE.
     */
    private String[] partNames = {"NARRAVISION_TITLE_VARIANT_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_TITLE_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_CREATOR_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_DATE_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_FORMAT_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_MEDIUM_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_DIMENSIONS_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_REPOSITORY_ID_NUMBER_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_REPOSITORY_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_SOURCE_OF_COPYWORK_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_DESCRIPTION_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_SUBJECT_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_VC_ID_NUMBER_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_CAPTION_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_KEYWORDS_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_THEMES_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_SMALL_IMAGE_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_MEDIUM_IMAGE_DISPLAY_NAME_PART_STRUCTURE",
                                  "NARRAVISION_LARGE_IMAGE_DISPLAY_NAME_PART_STRUCTURE"
    };
    /**
     * Same index order as the two arrays above, so adding or removing an entry in one array needs
     * the same change at the same index in the others.
     */
    private String[] partDescriptions = {"NARRAVISION_TITLE_VARIANT_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_TITLE_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_CREATOR_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_DATE_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_FORMAT_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_MEDIUM_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_DIMENSIONS_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_REPOSITORY_ID_NUMBER_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_REPOSITORY_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_SOURCE_OF_COPYWORK_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_DESCRIPTION_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_SUBJECT_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_VC_ID_NUMBER_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_CAPTION_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_KEYWORDS_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_THEMES_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_SMALL_IMAGE_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_MEDIUM_IMAGE_DESCRIPTION_PART_STRUCTURE",
                                         "NARRAVISION_LARGE_IMAGE_DESCRIPTION_PART_STRUCTURE"
    };
    private Id id = null;
    /**
     * The same for every record; updateDisplayName throws, so it never changes.
     */
    private String displayName = "NarraVision Record";

    public Id getId ()  throws org.osid.repository.RepositoryException {
        return (this.id);
    }

    public String getDisplayName () throws org.osid.repository.RepositoryException {
        return (this.displayName);
    }


    /**
     * Each record gets a fresh id from the settings' id manager. A failure there is logged with a
     * trace and reported only as "Operation failed".
     */
    protected NarraVisionRecord () throws org.osid.repository.RepositoryException {
        try {
            this.id = settings.getIdManager().createId ();
        } catch (Throwable t) {
            guiServices.log(t);
            guiServices.debugTrace(t);
            throw (new RepositoryException("Operation failed "));
        }
    }


    public org.osid.repository.Part createPart (Id partStructureId, Serializable value) throws org.osid.repository.RepositoryException {
        // These checks run before any lookup, so a null id or a null value fails with "Null
        // argument". As a result, every part created through this method starts with a non-null
        // value.
        if ((partStructureId == null) || (value == null)) {
            throw (new RepositoryException("Null argument"));
        }
        // authorizedToMaintain returns true, so this check passes on every call.
        if (!(authorizedToMaintain())) {
            throw (new RepositoryException("Permission denied"));
        }
        try {
            // If getIdString returns null, the equals call below throws a NullPointerException,
            // which the generic catch reports as "Operation failed".
            String idString = partStructureId.getIdString();
            int size = partIdStrings.length;
            // Linear search in which the first matching index wins. Example:
            // "NarraVision.Date.PartStructureId" matches at i = 3, which selects
            // NARRAVISION_DATE_DISPLAY_NAME_PART_STRUCTURE and
            // NARRAVISION_DATE_DESCRIPTION_PART_STRUCTURE.
            for (int i = 0; i < size; i++) {
                if (idString.equals(partIdStrings[i])) {
                    String displayName = partNames[i];
                    String description = partDescriptions[i];
                    // Each part gets its own new structure holding the caller's Id object;
                    // structures are not shared between parts.
                    PartStructure partStructure = new NarraVisionPartStructure(partStructureId, displayName, description);
                    Part part = new NarraVisionPart(partStructure, value);
                    // The part is added before the save, so if saveXML fails, the part stays in
                    // this record even though the caller receives an exception.
                    this.partVector.addElement(part);
                    this.saveXML();
                    return (part);
                }
            }
            // Reached only when no entry matched; the handler below logs it together with the
            // unmatched id string.
            throw (new RepositoryException("Unknown Id "));
        } catch (RepositoryException rex) {
            this.guiServices.log(rex.getMessage());
            try {
                System.out.println(partStructureId.getIdString());
                this.guiServices.log(partStructureId.getIdString());
            } catch (Throwable t) {
            }
            this.guiServices.debugTrace(rex);
            // Rethrows a new exception with the same message, so callers see "Unknown Id " or
            // "Operation failed " but not the original stack trace.
            throw (new RepositoryException(rex.getMessage()));
        } catch (Throwable t) {
            guiServices.log(t);
            guiServices.debugTrace(t);
            throw (new RepositoryException("Operation failed "));
        }
    }


    public void deletePart(Id partId) throws org.osid.repository.RepositoryException {
        // A null id is rejected before the permission check and before the search.
        if (partId == null) {
            throw (new RepositoryException("Null argument"));
        }
        //
        //  Enforce authorization model 
        //
        if (!authorizedToMaintain()) {
            throw (new RepositoryException("Permission denied"));
        }
        
        try {
            int size = partVector.size();
            // Linear search using Id.isEqual, in which only the first matching part is removed.
            // Returning right after the removal keeps the loop from indexing past the shortened
            // vector with the old size.
            for (int i = 0; i < size; i++) {
                Part part = (Part)partVector.elementAt(i);
                if (part.getId().isEqual(partId)) {
                    partVector.removeElementAt(i);
                    // Returns without calling saveXML, so the XML file still lists the removed
                    // part until a later create or update rewrites it.
                    return;
                }
            }
            // Thrown inside the try, so the catch below logs it and callers receive "Operation
            // failed " rather than "Unknown Id ".
            throw (new RepositoryException("Unknown Id "));

        } catch (Throwable t) {
            guiServices.log(t);
            guiServices.debugTrace(t);
            throw (new RepositoryException("Operation failed "));
        }

    }


    public void updateDisplayName(String displayName) throws org.osid.repository.RepositoryException {
        throw (new RepositoryException("Unimplemented method "));
    }


    public org.osid.shared.Type getType () throws org.osid.repository.RepositoryException {
        return (new NarraVisionAssetRecordType());
    }


    public org.osid.repository.PartIterator getParts() throws org.osid.repository.RepositoryException {
        // Passes this record's own partVector to PartIterator.
        return (new PartIterator(this.partVector));
    }


    public RecordStructure getRecordStructure ()  throws org.osid.repository.RepositoryException {
        return (new NarraVisionRecordStructure());
    }


    /**
     * Reports false regardless of how many parts the record holds.
     */
    public boolean isMultivalued () throws org.osid.repository.RepositoryException {
        return (false);
    }

    /**
     * Returns true in every case, so the permission checks in createPart and deletePart never
     * reject a call.
     */
    private boolean authorizedToMaintain () throws org.osid.repository.RepositoryException {
        return (true);
    }

    /**
     * Builds one XML tree of the whole repository, then each asset, record and part, and
     * overwrites the target file on every call. Any failure is logged and reported as "Operation
     * failed".
     */
    private void saveXML (String filename, org.osid.repository.Repository repository) throws org.osid.repository.RepositoryException {

        try {

            //
            //  Housekeeping objects
            //
            DocumentBuilderFactory dbf = null;
            DocumentBuilder db = null;
            Document document = null;
            dbf = DocumentBuilderFactory.newInstance();        
            db = dbf.newDocumentBuilder();
            document = db.newDocument();
            String attribute = null;
            //
            //  Repository - Asset - Record
            //
            Element repositoryElement = document.createElement("repository");
            // The repository's four attributes are each written only when non-null. A null Id
            // object raises a NullPointerException, which the catch below turns into "Operation
            // failed".
            attribute = repository.getId().getIdString();
            if (attribute != null) {
                repositoryElement.setAttribute("id", attribute);
            }
            attribute = repository.getDisplayName();
            if (attribute != null) {
                repositoryElement.setAttribute("displayname", attribute);
            }
            attribute = repository.getDescription();
            if (attribute != null) {
                repositoryElement.setAttribute("description", attribute);
            }
            attribute = UtilityServices.type2ToString(repository.getType());
            if (attribute != null) {
                repositoryElement.setAttribute("type", attribute);
            }
            // Walks repository, then assets, then records, then parts, so the file mirrors every
            // record of every asset, not only this record.
            org.osid.repository.AssetIterator assetIterator = repository.getAssets();
            while (assetIterator.hasNextAsset()) {
                org.osid.repository.Asset nextAsset = assetIterator.nextAsset();
                Element assetElement = document.createElement("asset");
                attribute = nextAsset.getId().getIdString();
                if (attribute != null) {
                    assetElement.setAttribute("id", attribute);
                }
                attribute = nextAsset.getDisplayName();
                if (attribute != null) {
                    assetElement.setAttribute("displayname", attribute);
                }
                attribute = nextAsset.getDescription();
                if (attribute != null) {
                    assetElement.setAttribute("description", attribute);
                }
                attribute = UtilityServices.type2ToString(nextAsset.getAssetType());
                if (attribute != null) {
                    assetElement.setAttribute("type", attribute);
                }
                
                //
                //  Records
                //
                org.osid.repository.RecordIterator recordIterator = nextAsset.getRecords();
                while (recordIterator.hasNextRecord()) {
                    Record record = recordIterator.nextRecord();
                    // Record elements get no attributes; a record is identified only by its
                    // position and its part children.
                    Element recordElement = document.createElement("record");

                    //
                    //  Parts
                    //
                    org.osid.repository.PartIterator pi = record.getParts();
                    while (pi.hasNextPart()) {
                        org.osid.repository.Part nextPart = pi.nextPart();
                        Element partElement = document.createElement("part");
                        // A part whose value is null is written without attributes. The partId
                        // attribute is written only together with a value.
                        attribute = java.util.Objects.toString(nextPart.getValue(), null);
                        if (attribute != null) {
                            // The part's structure must be non-null whenever its value is, or the
                            // whole save fails. Parts made by createPart always have a structure.
                            partElement.setAttribute("partId", nextPart.getPartStructure().getId().getIdString());
                            partElement.setAttribute("value", attribute);
                        }
                        recordElement.appendChild(partElement);
                    }
                    assetElement.appendChild(recordElement);
                }        
                repositoryElement.appendChild(assetElement);
            }        
            // Nothing is written to disk until the full tree is attached here, so an error while
            // building it leaves the previous file in place.
            document.appendChild(repositoryElement);
            // write to disk
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource domSource = new DOMSource(document);
            // The filename is passed to StreamResult as a system identifier, and the transform
            // replaces the file's contents.
            StreamResult result = new StreamResult(filename);
            transformer.transform(domSource, result);
        } catch (Throwable t) {
            guiServices.log("Save XML failed");
            guiServices.log(t);
            throw (new RepositoryException("Operation failed "));
        }
    }


    //
    //  Save the repository as XML if a target file and repository are set in the context.
    //
    private void saveXML () throws org.osid.repository.RepositoryException {
        try {
            // Both context keys must be set; if either is missing, the call returns quietly and
            // createPart still succeeds without writing a file.
            Serializable fs = settings.getContext().getContext("NarraVisionSaveXMLFilespec");
            if (fs != null) {
                Serializable r = settings.getContext().getContext("NarraVisionSaveXMLRepository");
                if (r != null) {
                    // A context value of the wrong type raises a ClassCastException. That
                    // exception and any RepositoryException from the inner save are caught below,
                    // logged and rethrown as "Operation failed ".
                    saveXML((String) fs, (org.osid.repository.Repository) r);
                }
            
            }
        } catch (Throwable t) {
            guiServices.log(t);
            throw (new RepositoryException("Operation failed "));
        }
    }



}
