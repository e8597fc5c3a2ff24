package edu.mit.narravision.repository;

import clouseau.Settings;
import clouseau.ui.GUIServices;
import clouseau.util.UtilityServices;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.osid.OsidContext;
import org.osid.repository.Part;
import org.osid.repository.Record;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Reference implemntation of an OSID Repository Manager. Maintains all Asset and Repository data in a custom XML format.
 *
 */
public class RepositoryManager implements org.osid.repository.RepositoryManager {

	/**
	 * Holds the repositories added by createRepository and openXML. Every lookup scans it in
	 * insertion order, so the first match wins.
	 */
	private Vector repositoryVector = new Vector();

	private OsidContext context = null;
	private Properties configurationProperties = null;
	
	private Settings settings = Settings.getInstance();
	private GUIServices guiServices = GUIServices.getInstance();
	private boolean opened = false;

	private final static String packageName = "mit.edu.narravision.repository";

	/**
	 * Appended directly to a display name to form the file name, with no separator
	 * added.
	 */
	private String fileExtension =  ".xml";

	/**
	 * Gets the <code>OsidContext</code> for this implementation.
	 * 
	 * @return   The <code>OsidContext</code> for this implementation.
	 * 
	 * @throws RepositoryException   An exception with one of the
	 *          following messages defined in org.osid.repository.RepositoryException may
	 *          be thrown:  OPERATION_FAILED, OPERATION_NOT_SUPPORTED
	 * 
	 */
	public OsidContext getOsidContext() throws RepositoryException {

	    return context;
	    
	}


	/**
	 * Assigns the <code>OsidContext</code> to this implementation.
	 * 
	 * @param context The <code>OsidContext</code>.
	 * 
	 * @throws RepositoryException An exception with one of the
	 *          following messages defined in org.osid.repository.RepositoryException may
	 *          be thrown:  OPERATION_FAILED, PERMISSION_DENIED
	 * 
	 */
	public void assignOsidContext(OsidContext context) throws RepositoryException {

		// The context is stored first. The save below runs only when both keys are present with
		// the expected types; otherwise nothing is written.
		this.context = context;
		
		try {
	        // obtain repository to save to from the OSID context
	        Serializable drCandidate = 
	            getOsidContext().getContext("NarraVisionSaveRepository");
	        if (drCandidate != null && drCandidate instanceof org.osid.repository.Repository) {
	            org.osid.repository.Repository dr = (org.osid.repository.Repository) drCandidate;
	            // obtain dest filename to save repository to from the OSID context
				Serializable filenameCandidate = getOsidContext().getContext("NarraVisionSaveFilename");
				if (filenameCandidate != null && filenameCandidate instanceof String) {
				    String filename = (String) filenameCandidate;

					if (!authorizedToMaintainManager()) {
					    throw new RepositoryException("Permission denied");
					}
					saveXML(filename, dr);
				}
	        }
	    } catch (Throwable t) {
	        guiServices.log(t);
	        // Every failure here, including the permission check, reaches the caller as "Operation
	        // failed"; the cause goes only to the log.
	        throw new RepositoryException("Operation failed ");
	    }

	}


	/**
	 * Assigns the configuration values for loading the implementation.
	 * 
	 * @param configuration The configuration.
	 * 
	 * @throws RepositoryException An exception with one of the
	 *          following messages defined in org.osid.repository.RepositoryException may
	 *          be thrown:  CONFIGURATION_NOT_SUPPORTED,
	 *          PERMISSION_DENIED
	 * 
	 */
	public void assignConfiguration(Properties configuration)
	    throws RepositoryException {

		// The properties are stored before the permission check runs.
		this.configurationProperties = configuration;

		if (!authorizedToViewManager()) {
		    throw new RepositoryException("Permission denied");
		}

	}


	/**
	 * Creates a new <code>Repository</code> and adds it to the manager catalog.
	 * 
	 * @param displayName
	 *            The human-readable name of the <code>Repository</code>.
	 * @param description
	 *            The description of the <code>Repository</code>.
	 * @param type
	 *            The <code>Type</code> of the <code>Repository</code>.
	 * @return The new <code>Repository</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: ALREADY_EXISTS,
	 *          CONFIGURATION_ERROR, OPERATION_FAILED, PERMISSION_DENIED,
	 *          UNKNOWN_TYPE
	 * 
	 */
	public org.osid.repository.Repository createRepository(String displayName,
		String description, org.osid.shared.Type type) throws RepositoryException {

		// All three arguments are required; there are no defaults.
		if ( (displayName == null) || (description == null) || (type == null) ) {
		    throw new RepositoryException("Null argument");
		}

		if (!authorizedToMaintainManager()) {
		    throw new RepositoryException("Permission denied");
		}

		String filespec = "";

		// if already exists then cannot create
        try {
    		// The directory string is concatenated as is. For example, "/data/repos/" with display
    		// name "Maps" gives "/data/repos/Maps.xml".
    		filespec = 
    			settings.getNarraVisionRepositoryDirectory() + displayName + fileExtension;
    		// Rejects display names that would put the file anywhere but directly in the
    		// directory, such as "../Maps" or "sub/Maps".
    		if (!isInRepositoryDirectory(filespec))
    			throw new RepositoryException("Operation failed ");
    		File file = new File(filespec);
    		if (file.exists())
            	throw new RepositoryException("Already Added");
            }
        catch (Throwable t) {
	    	t.printStackTrace();
	    	// The catch also turns the directory rejection and "Already Added" into "Operation
	    	// failed", so callers cannot tell those cases apart.
	    	throw new RepositoryException("Operation failed ");
        }
        
        
		// The type check runs only after the file checks have passed.
		if (type.isEqual(new NarraVisionRepositoryType())) {
			org.osid.repository.Repository repository = new Repository(displayName,
					description, type, this);
			// The repository is kept in memory before the save. If the save fails, that is only
			// logged, and the repository is still returned.
			repositoryVector.addElement(repository);
			
			// save to XML file
			try {
				// saveXML() reads these two keys back from the shared settings context, so both
				// must be assigned before it is called.
				settings.getContext().assignContext("NarraVisionSaveXMLFilespec", filespec);
				settings.getContext().assignContext("NarraVisionSaveXMLRepository", repository);
				saveXML();
			}
			catch (Throwable t) {
				t.printStackTrace();
				guiServices.log(t);
			}
			return repository;
		} else
			throw new RepositoryException("Unknown Type ");
	}


	/**
	 * Deletes the specified <code>Repository</code> from the manager catalog.
	 * 
	 * @param repositoryId
	 *            The <code>Id</code> of the <code>Repository</code> to be
	 *            deleted.
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org.osid.repository.RepositoryException may be thrown:
	 *          CONFIGURATION_ERROR, OPERATION_FAILED, PERMISSION_DENIED,
	 *          UNKNOWN_ID
	 * 
	 */
	public void deleteRepository(org.osid.shared.Id repositoryId) throws RepositoryException {

		if (repositoryId == null) {
		    throw new RepositoryException("Null argument");
		}
		
		if (!authorizedToMaintainManager()) {
            throw new RepositoryException("Permission denied");
        }

		try {
    		// The file is named after the display name, as createRepository names it.
    		org.osid.repository.Repository repository = getRepository(repositoryId);
    		String filespec = 
    			settings.getNarraVisionRepositoryDirectory() + repository.getDisplayName() + fileExtension;
    		if (!isInRepositoryDirectory(filespec))
    			throw new RepositoryException("Operation failed ");
    		File file = new File(filespec);
    		// The repository leaves the catalog. A missing file is not an error.
    		repositoryVector.removeElement(repository);
    		if (file.exists())
    			file.delete();
		}
		catch (Throwable t) {
			// Failures, an unknown Id among them, are logged and reported as "Operation failed".
			guiServices.log(t);
			throw new RepositoryException("Operation failed ");
		}

	}


	/**
	 * Gets all <code>Repositories</code> accessible in the manager.
	 * 
	 * @return The <code>RepositoryIterator</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          OPERATION_FAILED, PERMISSION_DENIED
	 * 
	 */
	public org.osid.repository.RepositoryIterator getRepositories() throws RepositoryException {

		if (!authorizedToViewManager()) {
			throw new RepositoryException("Permission denied");
		}

		// The iterator is given repositoryVector itself.
		return new RepositoryIterator(repositoryVector);

	}


	/**
	 * Gets a <code>RepositoryIterator</code> for the specified
	 * <code>Repository</code> type.
	 * 
	 * @param type
	 *            The <code>Repository</code> <code>Type</code>.
	 * @return The <code>RepositoryIterator</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          OPERATION_FAILED, PERMISSION_DENIED, UNKNOWN_TYPE
	 * 
	 */	
	public org.osid.repository.RepositoryIterator getRepositoriesByType(org.osid.shared.Type type)
		throws RepositoryException {

		if (type == null) {
		    throw new RepositoryException("Null argument");
		}

		// Only one repository type is supported, so this is the same as getRepositories.
		if (type.isEqual(new NarraVisionRepositoryType())) {
			return getRepositories();
		} else
			throw new RepositoryException("Unknown Type ");

	}


	/**
	 * Gets the specified <code>Repository</code>.
	 * 
	 * @param repositoryId
	 *            The <code>Id</code> of the <code>Repository</code>.
	 * @return The <code>Repository</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          OPERATION_FAILED, PERMISSION_DENIED, UNKNOWN_ID
	 * 
	 */
	public org.osid.repository.Repository getRepository(org.osid.shared.Id repositoryId)
		throws RepositoryException {

		if (repositoryId == null) {
		    throw new RepositoryException("Null argument");
		}

		if (!authorizedToViewRepository(repositoryId)) {
			throw new RepositoryException("Permission denied");
		}
		
		try {
			int size = repositoryVector.size();
			for (int i = 0; i < size; ++i) {
				org.osid.repository.Repository repository = (org.osid.repository.Repository) repositoryVector
						.elementAt(i);
				if (repository.getId().isEqual(repositoryId))
					return repository;
			}
			// This is thrown inside the try, so the catch below turns it into "Operation failed".
			throw new RepositoryException("Unknown Id ");
		} catch (Throwable t) {
		    guiServices.log(t);
		    throw new RepositoryException("Operation failed ");
		}

	}


	/**
	 * Gets the specified <code>Asset</code> from any of the
	 * <code>Repositories</code> managed by this Manager.
	 * 
	 * @param assetId
	 *            The <code>Id</code> of the <code>Asset</code>.
	 * @return The <code>Asset</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          OPERATION_FAILED, PERMISSION_DENIED, UNKNOWN_ID
	 * 
	 */	
	public org.osid.repository.Asset getAsset(org.osid.shared.Id assetId) throws RepositoryException {

		if (assetId == null) {
		    throw new RepositoryException("Null argument");
		}

		try {
			for (int i = 0, size = repositoryVector.size(); i < size; ++i) {
				org.osid.repository.Repository repository = (org.osid.repository.Repository) repositoryVector
						.elementAt(i);
				// Any failure from a repository counts as "not here", and the search moves on to
				// the next one.
				try {
					return repository.getAsset(assetId);
				} catch (Throwable t) {
					// did not find exact asset occurrence in this repository so keep looking
				}
			}
			// Caught below and rethrown as "Operation failed", like every other error in this
			// method.
			throw new RepositoryException("Unknown Id ");
		} catch (Throwable t) {
		    t.printStackTrace();
		    guiServices.log(t);
		    throw new RepositoryException("Operation failed ");
		}

	}


	/**
	 * Gets the specified version of a <code>Asset</code> from any of the
	 * <code>Repositories</code> managed by this Manager.
	 * 
	 * @param assetId
	 *            The <code>Id</code> of the <code>Asset</code>.
	 * @param date
	 *            The date which must be between the start and end date of the
	 *            <code>Asset</code>.
	 * @return The <code>Asset</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          OPERATION_FAILED, PERMISSION_DENIED, UNKNOWN_ID
	 * 
	 */
	public org.osid.repository.Asset getAssetByDate(org.osid.shared.Id assetId, long date)
		throws RepositoryException {

		if (assetId == null) {
		    throw new RepositoryException("Null argument");
		}

		try {
			for (int i = 0, size = repositoryVector.size(); i < size; ++i) {
				org.osid.repository.Repository dr = (org.osid.repository.Repository) repositoryVector.elementAt(i);
				try {
					return dr.getAssetByDate(assetId, date);
				} catch (Throwable t) {
					// did not find exact asset occurrence in this repository so keep looking
				}
			}
			throw new RepositoryException("Unknown Id ");
		} catch (Throwable t) {
		    guiServices.log(t);
		    throw new RepositoryException("Operation failed ");
		}

	}


	/**
	 * Gets all an <code>Asset</code>'s dates for the Modified Date.
	 * 
	 * @param assetId
	 *            The <code>Id</code> of the <code>Asset</code>.
	 * @return The <code>LongValueIterator</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          OPERATION_FAILED, PERMISSION_DENIED, UNKNOWN_ID
	 * 
	 */
	public org.osid.shared.LongValueIterator getAssetDates(
		org.osid.shared.Id assetId) throws RepositoryException {

		if (assetId == null) {
		    throw new RepositoryException("Null argument");
		}

		try {
			for (int i = 0, size = repositoryVector.size(); i < size; ++i) {
				org.osid.repository.Repository dr = (org.osid.repository.Repository) repositoryVector.elementAt(i);
				try {
					return dr.getAssetDates(assetId);
				} catch (Throwable t) {
					// did not find exact asset occurrence in this repository so keep looking
				}
			}
			throw new RepositoryException("Unknown Id ");
		} catch (Throwable t) {
		    guiServices.log(t);
		    throw new RepositoryException("Operation failed ");
		}

	}


	/**
	 * Gets the <code>Assets</code> from the given <code>Repositories</code>
	 * which match the given search criteria.
	 * 
	 * @param repositories
	 *            An array of <code>Repository</code> objects.
	 * @param searchCriteria
	 *            The search critieria.
	 * @param searchType
	 *            The type of the search.
	 * @param searchProperties
	 *            The properties for performing the search.
	 * @return The <code>AssetIterator</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          NULL_ARGUMENT, OPERATION_FAILED, PERMISSION_DENIED,
	 *          UNSUPPORTED_TYPE
	 * 
	 */
    public org.osid.repository.AssetIterator getAssetsBySearch(
		org.osid.repository.Repository[] repositories,
		java.io.Serializable searchCriteria,
		org.osid.shared.Type searchType,
		org.osid.shared.Properties searchProperties) throws RepositoryException {

		// Each element must also be non-null, because its Id is read without a check.
		if (repositories == null) {
		    throw new RepositoryException("Null argument");
		}
	
		try {
			Vector results = new Vector();
			int size;
	
			for (int i = 0, len = repositories.length; i < len; ++i) {
				org.osid.repository.Repository nextR = repositories[i];
				boolean passed = false;
				// A requested repository is searched once for each vector entry with an equal Id.
				// For example, listing the same repository twice returns its assets twice.
				size = repositoryVector.size();
				for (int j = 0; j < size; ++j) {
					org.osid.repository.Repository r = (org.osid.repository.Repository) repositoryVector.elementAt(j);
					if (nextR.getId().isEqual(r.getId())) {
						passed = true;
						try {
							// A search failure inside a known repository is logged and skipped, so
							// the results may be partial.
							org.osid.repository.AssetIterator assetIterator = r.getAssetsBySearch(searchCriteria, searchType, searchProperties);
							while (assetIterator.hasNextAsset()) {
								results.addElement(assetIterator.nextAsset());
							}
						} catch (Throwable t) {
						    guiServices.log(t);
						}
					}
				}
				// One unknown repository aborts the whole call, even after other repositories have
				// added results.
				if (!passed) throw new RepositoryException("Unknown Repository ");
			}
			return new AssetIterator(results);
		} catch (Throwable t) {
		    guiServices.log(t);
		    guiServices.debugTrace(t);
			// Unlike the other methods, this passes the original message on, so callers see
			// "Unknown Repository".
			throw new RepositoryException(t.getMessage());
		}

	}


	/**
	 * Copies the <code>Asset</code> from one <code>Repository</code> to another.
	 * 
	 * @param destinationRepository
	 *            The destination <code>Repository</code> object.
	 * @param assetId
	 *            The <code>Id</code> of the <code>Asset</code> to be copied.
	 * @return The <code>Id</code> of the new <code>Asset</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: CONFIGURATION_ERROR,
	 *          NULL_ARGUMENT, OPERATION_FAILED, PERMISSION_DENIED, UNSUPPORTED_TYPE
	 * 
	 */
	public org.osid.shared.Id copyAsset(org.osid.repository.Repository destinationRepository, org.osid.shared.Id assetId)
		throws RepositoryException {

		if ( (destinationRepository == null) || (assetId == null) ) {
		    throw new RepositoryException("Null argument");
		}

		try {
			// The source asset may come from any managed repository. The first one that returns it
			// is used.
			org.osid.repository.Asset sourceAsset = getAsset(assetId);
			return destinationRepository.copyAsset(sourceAsset);
		} catch (Throwable t) {
			guiServices.log(t);
			guiServices.debugTrace(t);
			throw new RepositoryException("Operation failed ");
		}

	}



	/**
	 * Gets the <code>TypeIterator</code> of the supported
	 * <code>Repository</code> <code>Types</code> of this implementation.
	 * 
	 * @return The <code>TypeIterator</code>.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: OPERATION_FAILED
	 * 
	 */
	public org.osid.shared.TypeIterator getRepositoryTypes() throws RepositoryException {

		Vector results = new Vector();

		try {
			// The only supported repository type.
			results.addElement(new NarraVisionRepositoryType());
			return new TypeIterator(results);
		} catch (Throwable t) {
			guiServices.log(t);
			guiServices.debugTrace(t);
			throw new RepositoryException("Operation failed ");
		}

	}

	
	/**
	 * Tests if this manager implements the OSID version that requested. Text
	 * compare of the version string is acceptable.
	 * 
	 * @return Returns normally if the version is supported. An
	 *         OperationFailedException is thrown if the version is not
	 *         supported.
	 * 
	 * @throws RepositoryException
	 *          An exception with one of the following messages defined in
	 *          org
	 *          .osid.repository.RepositoryException may be thrown: OPERATION_FAILED,
	 *          UNSUPPORTED_VERSION
	 * 
	 */
	public void osidVersion_2_0() throws RepositoryException {
	    // Since class is declared to implement interface, reaching this code is adequate proof that it supports 2.0
	}


	/*
	 * save repository object to XML file
	 */
	private void saveXML(String filespec, org.osid.repository.Repository repository) throws RepositoryException {

		// Errors are logged and reported as "Operation failed".
		try {
	
			DocumentBuilderFactory dbf = null;
			DocumentBuilder db = null;
			Document doc = null;

			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.newDocument();
	
			String attribute = null;
			// Output layout: repository > asset > record > part. Null attributes are left out.
			// Records carry no attributes, so openXML gives every record the same structure Id.
			Element repositoryElement = doc.createElement("repository");
			// set repository attributes (i.e. id, displayname, desc, type
			attribute = repository.getId().getIdString();
			if (attribute != null) repositoryElement.setAttribute("id", attribute);
			attribute = repository.getDisplayName();
			if (attribute != null) repositoryElement.setAttribute("displayname", attribute);
			attribute = repository.getDescription();
			if (attribute != null) repositoryElement.setAttribute("description", attribute);
			attribute = UtilityServices.type2ToString(repository.getType());
			if (attribute != null) repositoryElement.setAttribute("type", attribute);

			// set respository elements (i.e. assets and their records)	
	    	org.osid.repository.Asset nextAsset;
	    	Element assetElement;
	    	org.osid.repository.RecordIterator recordIterator;
	    	Record record;
	    	Element recordElement;
	    	org.osid.repository.PartIterator partIterator;
	    	Part nextPart;
	    	Element partElement;
      org.osid.repository.AssetIterator assetIterator = repository.getAssets();
			while (assetIterator.hasNextAsset()) {
	    		nextAsset = assetIterator.nextAsset(); 
	    		assetElement = doc.createElement("asset");
    			// set asset attributes (i.e. id, displayname, desc, type)
    			attribute = nextAsset.getId().getIdString();
    			if (attribute != null) assetElement.setAttribute("id", attribute);
    			attribute = nextAsset.getDisplayName();
    			if (attribute != null) assetElement.setAttribute("displayname", attribute);
    			attribute = nextAsset.getDescription();
    			if (attribute != null) assetElement.setAttribute("description", attribute);
    			attribute = UtilityServices.type2ToString(nextAsset.getAssetType());
    			if (attribute != null) assetElement.setAttribute("type", attribute);
    			
    			// set asset elements (i.e. asset structured records)
    			// and their properties
    			recordIterator = nextAsset.getRecords();
    			while (recordIterator.hasNextRecord()) {
    				record = recordIterator.nextRecord();
    				recordElement = doc.createElement("record");
    				// set record elements (i.e. record's structured parts)
    				// and their properties
             partIterator = record.getParts();
    				while (partIterator.hasNextPart()) {
    					nextPart = partIterator.nextPart();
    					partElement = doc.createElement("part");
    	    			// set part attributes (i.e. partId and value)
    	    			attribute = java.util.Objects.toString(nextPart.getValue(), null);
    	    			// Without a value, the part element is still written, but with no partId.
    	    			if (attribute != null) {
    	    				partElement.setAttribute("partId", nextPart.getPartStructure().getId().getIdString());
    	    				partElement.setAttribute("value", attribute);
    	    			}
    	    			recordElement.appendChild(partElement);
    				}
    				assetElement.appendChild(recordElement);
    			}
    			repositoryElement.appendChild(assetElement);
	    	}
	    	// The root is attached only after the whole tree is built.
	    	doc.appendChild(repositoryElement);

			// write document to file
		    TransformerFactory tf = TransformerFactory.newInstance();
		    // A transformer with no stylesheet copies the DOM unchanged to the file, overwriting
		    // any existing file.
		    Transformer trans = tf.newTransformer();
		    DOMSource source = new DOMSource(doc);
		    StreamResult result = new StreamResult(filespec);
		    trans.transform(source, result);
			
		}
		catch (Throwable t) {
			    guiServices.log("Save XML failed");
			    guiServices.log(t);
			    throw new RepositoryException("Operation failed ");
		}

	}
	
	
	/*
	 * save repository object to file indicated in
	 * settings context
	 */
	private void saveXML() throws RepositoryException {
		
		try {
			// need file name
			Serializable temp = settings.getContext().getContext("NarraVisionSaveXMLFilespec");
			// A missing key means nothing to save, and the method returns without error. A value
			// of the wrong type fails the cast and surfaces as "Operation failed".
			if (temp == null) return;
			String filespec = (String) temp;
		
			// need repository object
			temp = settings.getContext().getContext("NarraVisionSaveXMLRepository");
			if (temp == null) return;
			org.osid.repository.Repository repository = (org.osid.repository.Repository) temp;
	
			saveXML(filespec, repository);
		}
		catch (Throwable t) {
		    guiServices.log(t);
		    throw new RepositoryException("Operation failed ");
		}
	}

	

	/*
	 * import from opened XML file and generate repository object in memory
	 */
	public void openXML(InputStream xmlInputStream) throws RepositoryException {

        try {
            
            DocumentBuilderFactory dbf = null;
    		DocumentBuilder db = null;
    		Document doc = null;

   			dbf = DocumentBuilderFactory.newInstance();
   			// do not resolve external entities from the input
   			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
   			// The features must be set on the factory before newDocumentBuilder, because the
   			// builder takes the factory's settings when it is created.
   			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			doc = db.parse(xmlInputStream);
		
			String displayName;
			String description ;
			String idString;
			String value;
            String partIdString;
            Node nodeAttr;
			String nodeName;
			
			// These defaults are declared outside the loops. An element without a type attribute
			// reuses the type read from the previous element.
			org.osid.shared.Type assetType = new NarraVisionAssetType();
			org.osid.shared.Type repositoryType = new NarraVisionRepositoryType();
			
			Id recordStructureId = 
			    settings.getIdManager().getId("NarraVision.RecordStructureId");
			    
			// After the loop this holds the last repository element parsed. Every asset in the
			// file is created in it, so a file with no repository element fails with "Operation
			// failed".
			org.osid.repository.Repository repository = null;
				
			NodeList repositoryElementList = doc.getElementsByTagName("repository");
			Element repositoryElement;
			NamedNodeMap repositoryElementAttrs;
			int cntRepositoryElements = repositoryElementList.getLength();
			
			// for each repository element from XML file
			for (int i = 0; i < cntRepositoryElements; i++) {
    			// Missing repository attributes stay null, while missing asset and part attributes
    			// become empty strings.
    			displayName = null;
    			description = null;
    			idString = null;
    			// get the repository element i.e. repository and its attributes
    			repositoryElement = (Element) repositoryElementList.item(i);
  				repositoryElementAttrs = repositoryElement.getAttributes();
  				// for each repository element attribute
    			for ( int j = 0; j < repositoryElementAttrs.getLength(); j++) {
    				nodeAttr = repositoryElementAttrs.item(j);
    				nodeName = nodeAttr.getNodeName();
    				if (nodeName.equals("id")) 
    					idString = nodeAttr.getNodeValue();
    				else if (nodeName.equals("displayname"))
    					displayName = nodeAttr.getNodeValue();
    				else if (nodeName.equals("description"))
    					description = nodeAttr.getNodeValue();
    				else if (nodeName.equals("type")) 
    					repositoryType = UtilityServices.stringToType2(nodeAttr.getNodeValue());
    			}
        		repository = new Repository(displayName, description, repositoryType, this);
        		((Repository) repository).setId(settings.getIdManager().getId(idString));
        		repositoryVector.addElement(repository);
			}

			// get list of asset elements from XML file
			NodeList assetElementList = doc.getElementsByTagName("asset");
			Element assetElement;
			NamedNodeMap assetElementAttrs;
			int cntAssetElements = assetElementList.getLength();
			
			// for each asset element from XML file
			for (int i = 0; i < cntAssetElements; i++) {
				displayName = "";
				description = "";
				idString = "";
				String assetTypeString = "";
    			// get the asset element i.e. asset and its attributes
    			assetElement = (Element) assetElementList.item(i);
  				assetElementAttrs = assetElement.getAttributes();
  				// for each asset element attribute
    			for ( int j = 0; j < assetElementAttrs.getLength(); j++) {
    				nodeAttr = assetElementAttrs.item(j);
    				nodeName = nodeAttr.getNodeName();
    				if (nodeName.equals("id")) 
    					idString = nodeAttr.getNodeValue();
    				else if (nodeName.equals("displayname"))
    					displayName = nodeAttr.getNodeValue();
    				else if (nodeName.equals("description"))
    					description = nodeAttr.getNodeValue();
    				else if (nodeName.equals("type")) 
    					assetType = UtilityServices.stringToType2(nodeAttr.getNodeValue());
    			}
        		org.osid.repository.Asset asset = repository.createAsset(displayName, description, assetType);
        		((Asset) asset).setId(settings.getIdManager().getId(idString));
        		
        		
        		// get records of asset element from XML file
        		// create asset and records
        		
    			NodeList recordElementList = assetElement.getElementsByTagName("record");

    			NodeList partElementList;
    			int cntRecordElements, cntPartElements;
    			Element partElement;
    			Element recordElement;
    			NamedNodeMap partElementAttrs;

    			cntRecordElements = recordElementList.getLength();
    			for (int j = 0; j < cntRecordElements; j++) {
    				// for current record, set all part properties
        			Record record = asset.createRecord(recordStructureId);

    				recordElement = (Element) recordElementList.item(j);	// current record elem
        			// Collects all descendant part elements of this record.
        			partElementList = recordElement.getElementsByTagName("part");
            		cntPartElements = partElementList.getLength();

            		String assetIdString = null;
                    for (int k = 0; k < cntPartElements; k++) {
            			// get the part of the record element i.e. part element and properties
            			partElement = (Element) partElementList.item(k);	// current part elem
            			partElementAttrs = partElement.getAttributes();
            			// Reset for each part, so a missing attribute never carries over from the
            			// previous part.
            			value = "";
           			    partIdString = "";
            			// for each part element attribute
           			    for ( int x = 0; x < partElementAttrs.getLength(); x++) {
		            		nodeAttr = partElementAttrs.item(x);
		        			nodeName = nodeAttr.getNodeName();
		        			if (nodeName.equals("value"))
		        				value = nodeAttr.getNodeValue();
		        			else if (nodeName.equals("partId"))
		        				partIdString = nodeAttr.getNodeValue();

		        			if (partIdString.equals("NarraVision.LargeImage.PartStructureId")) {
		        			    asset.updateContent(value);
		        			}
           			    }
            			// A part saved without a value has no partId and is not created again.
            			if (partIdString.equals("")) continue;
        				// build part structure from properties
            			Id partId;
                		// The part Id comes from the stored string and is resolved through the Id
                		// manager.
                		partId = settings.getIdManager().getId(partIdString);
        				record.createPart(partId, value);        		
               		}
    			}
			}
        }
        catch (Throwable t) {
        	t.printStackTrace();
        	guiServices.log(t);
        	throw new RepositoryException("Operation failed ");
        }
	}
	
	
	/*
	 * true if the file lies directly in the repository directory
	 */
	private boolean isInRepositoryDirectory(String filespec) throws Exception {
		// The parent of "<dir>.xml" is the canonical repository directory. For example,
		// "/data/repos/" gives "/data/repos/.xml", whose parent is "/data/repos". A trailing
		// separator is therefore needed here.
		File expected = new File(settings.getNarraVisionRepositoryDirectory() + fileExtension).getCanonicalFile().getParentFile();
		// Canonical form resolves ".." and links. For example, "/data/repos/../x/a.xml" has parent
		// "/data/x", which does not match.
		File actual = new File(filespec).getCanonicalFile().getParentFile();
		// Only files directly in the directory pass; files in subdirectories do not. An I/O error
		// in canonicalisation propagates to the caller.
		return expected != null && expected.equals(actual);
	}


	private boolean authorizedToMaintainManager() throws RepositoryException {
		return true;
	}


	private boolean authorizedToViewManager() throws RepositoryException {
	    return true;
	}

	private boolean authorizedToViewRepository(Id repositoryId) throws RepositoryException {
		return true;
	}

}
