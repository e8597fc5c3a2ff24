/*
 * Holds one repository part: a serializable value paired with the part structure that describes
 * it, plus an id taken from the settings' id manager when the part is built. The getters return
 * the stored fields. The only write, updateValue, replaces the value and then calls the
 * no-argument saveXML. That method reads a target file and a repository from the shared settings
 * context and, when both are set, writes the whole repository tree to XML. A part has no
 * sub-parts, and creating, deleting or renaming through it throws.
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
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NarraVisionPart implements org.osid.repository.Part {

    /**
     * Shared singletons: settings supplies the id manager and the context that names the save
     * target, and guiServices receives logged failures.
     */
    private Settings settings = Settings.getInstance();
    private GUIServices guiServices = GUIServices.getInstance();

    private PartStructure partStructure = null;
    private Serializable value = null;
    /**
     * The same for every instance; updateDisplayName throws, so nothing changes it.
     */
    private String displayName = "NarraVision.Part";
    private Id id = null;

    
    public String getDisplayName () throws org.osid.repository.RepositoryException {
        return (this.displayName);
    }

    public Id getId ()  throws org.osid.repository.RepositoryException {
        return (this.id);
    }

    /**
     * Protected, so parts are built from within this package, for example by
     * NarraVisionRecord.createPart. Any failure while creating the id, including a null id
     * manager, is logged with a trace and replaced by a RepositoryException that carries only the
     * message, so the original error appears only in the log.
     */
    protected NarraVisionPart (PartStructure partStructure, Serializable value)throws org.osid.repository.RepositoryException {   
        this.partStructure = partStructure;
        this.value = value;
        try {
            this.id = settings.getIdManager().createId ();
        } catch (Throwable t) {
            guiServices.log(t);
            guiServices.debugTrace(t);
            throw (new RepositoryException("Operation failed "));
        }
    }

    public org.osid.repository.Part createPart(Id partStructureId, Serializable value) throws org.osid.repository.RepositoryException {
        throw (new RepositoryException("Unimplemented method "));
    }

    public void deletePart(Id partId) throws org.osid.repository.RepositoryException {
        throw (new RepositoryException("Unimplemented method "));
    }

    public void updateDisplayName(String displayName) throws org.osid.repository.RepositoryException {
        throw (new RepositoryException("Unimplemented method "));
    }


    /**
     * A part has no children here; each call returns an iterator over a new empty vector.
     */
    public org.osid.repository.PartIterator getParts() throws org.osid.repository.RepositoryException {
        return (new PartIterator(new Vector()));
    }

    public PartStructure getPartStructure () throws org.osid.repository.RepositoryException {
        return (this.partStructure);
    }

    public Serializable getValue () throws org.osid.repository.RepositoryException {
        return (this.value);
    }

    /**
     * Null is accepted as a new value, and such a part is later written as a part element with no
     * attributes.
     */
    public void updateValue(Serializable value) throws org.osid.repository.RepositoryException {
        //
        //  Enforce authorization model 
        //
        if (!authorizedToMaintain()) {
            throw (new RepositoryException("Permission denied"));
        }
        // The value is assigned before the save, so if saveXML throws, this object already holds
        // the new value while the file still holds the previous tree.
        this.value = value;
        // Rewrites the file for the entire repository, not just this part, so the cost grows with
        // the number of assets, records and parts.
        this.saveXML();
    }

    
    /**
     * Returns true in every case, so the permission check in updateValue never rejects a call.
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
            // Each of the four repository attributes is set only when its source is non-null, so a
            // missing description just leaves that attribute out. A null Id object instead raises
            // a NullPointerException, which the catch below reports as "Operation failed".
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
            // Assets are written in the order the repository's iterator yields them, and each gets
            // the same four optional attributes, with the type taken from getAssetType.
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
                    // Record elements carry no attributes; only their place under the asset and
                    // their part children identify them.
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
                            // The partId comes from the part's structure id, so a part that has a
                            // value but no structure fails the whole save. Example: an Integer
                            // value 42 is written as value="42" through toString.
                            partElement.setAttribute("partId", nextPart.getPartStructure().getId().getIdString());
                            partElement.setAttribute("value", attribute);
                        }
                        recordElement.appendChild(partElement);
                    }
                    assetElement.appendChild(recordElement);
                }        
                repositoryElement.appendChild(assetElement);
            }        
            // The root is attached only after every asset has been built, and the file is written
            // only after that. A failure partway through therefore leaves the existing file
            // untouched.
            document.appendChild(repositoryElement);
            // write to disk
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource domSource = new DOMSource(document);
            // StreamResult treats the filename string as a system identifier. The Transformer is
            // used with no output properties set.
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
            // Both context entries are needed; if either is unset, the method returns without
            // writing anything.
            Serializable fs = settings.getContext().getContext("NarraVisionSaveXMLFilespec");
            if (fs != null) {
                Serializable r = settings.getContext().getContext("NarraVisionSaveXMLRepository");
                if (r != null) {
                    // The casts assume the context holds a String and a Repository; another type
                    // raises a ClassCastException. Any RepositoryException from the inner save is
                    // also caught below, logged a second time and rethrown as "Operation failed".
                    saveXML((String) fs, (org.osid.repository.Repository) r);
                }
            
            }
        } catch (Throwable t) {
            guiServices.log(t);
            throw (new RepositoryException("Operation failed "));
        }
    }
}
