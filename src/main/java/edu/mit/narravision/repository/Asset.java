/*
 * Keeps one NarraVision asset in memory as an OSID repository Asset: a display name, description,
 * type, a generated Id and a list of Records whose Parts carry the data. Record and part lookups
 * other than getContent first call inherit(), which replays every stored inherit request by
 * copying a source asset's records, fetched through the repository manager, over this asset's
 * records. createRecord appends a record and then writes the whole repository, taken from the
 * shared settings context, to an XML file. Lookups walk the record list and each record's parts in
 * order, and failures are logged through GUIServices and rethrown as RepositoryException.
 */
package edu.mit.narravision.repository;

import clouseau.Settings;
import clouseau.ui.GUIServices;
import clouseau.util.UtilityServices;

import java.util.Vector;

import org.osid.shared.Id;
import test.ObjectIterator;

public class Asset 
implements org.osid.repository.Asset
{
    /**
     * Shared singletons: settings supplies the Id manager and the save context, and guiServices
     * receives the logged failures.
     */
    private Settings settings = Settings.getInstance();
    private GUIServices guiServices = GUIServices.getInstance();

    /**
     * Read only by copyRecordStructure, to fetch the source asset of an inherit or copy request.
     */
    private org.osid.repository.RepositoryManager repositoryManager = null;
    /**
     * Set in the constructor; stays null if the Id manager throws there, because that failure is
     * only logged.
     */
    private Id id = null;
    private Id repositoryId = null;
    private String idString = null;
    
    private String displayName = null;
    private String description = null;
    private org.osid.shared.Type type = null;
    /**
     * Records of this asset in insertion order; every lookup scans it linearly, and
     * copyRecordStructure replaces its whole contents.
     */
    private Vector recordVector = new Vector();
    private ImageSizes assetContent = new ImageSizes();
    private String assetURL = null;
    private boolean isContentPopulated = false;

    /**
     * Parallel lists: entry i of this vector and entry i of the next one form one inherit request
     * (source asset Id, record structure Id) that inherit() replays.
     */
    private Vector inheritAssetIdVector = new Vector();
    private Vector inheritRecordStructureIdVector = new Vector();
    
    /**
     * No argument is checked for null here; the repository manager is kept for later copies from
     * other assets.
     */
    public Asset (String displayName,
    	String description,
    	org.osid.shared.Type type,
    	Id repositoryId,
		org.osid.repository.RepositoryManager repositoryManager)
    	throws org.osid.repository.RepositoryException
    {
    	this.displayName = displayName;
    	this.type = type;
    	this.description = description;
    	this.repositoryManager = repositoryManager; // for inherit
    	this.repositoryId = repositoryId;
    	
    	// Construction still succeeds when Id creation throws; the asset is then left with a null
    	// id.
    	try { this.id = settings.getIdManager().createId(); } catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }
    }
    
    public String getDisplayName() 
    	throws org.osid.repository.RepositoryException
    {
    	return this.displayName;
    }

    public void updateDisplayName(String displayName) 
    	throws org.osid.repository.RepositoryException
    {
		if (displayName == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
    	this.displayName = displayName;
    }
    
    public String getDescription()  
    	throws org.osid.repository.RepositoryException
    {
    	return this.description;
    }

    public void updateDescription(String description) 
    	throws org.osid.repository.RepositoryException
    {
		if (description == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
    	this.description = description;
    }
    
    public org.osid.shared.Id getId()  
    	throws org.osid.repository.RepositoryException
    {
    	return this.id;
    }

    protected void setId(org.osid.shared.Id assetId)  
    	throws org.osid.repository.RepositoryException
    {
    	this.id = assetId;
    }
    
    public org.osid.shared.Id getRepository()  
    	throws org.osid.repository.RepositoryException
    {
    	return this.repositoryId;
    }
    
    public java.io.Serializable getContent()
    	throws org.osid.repository.RepositoryException
    {
    	// TODO: how do we basically synchronize this return with the data in the
    	//       records? synch when we save
    	
    	// For NarraVision the content is the value of the small image part.

    	try
    	{
	    	System.out.println("here");
	
	    	// Scans records in list order and each record's parts in iterator order, returning the
	    	// first match by exact Id string; null when no record has such a part. Unlike the
	    	// other lookups it does not run inherit() first.
	    	for (int i = 0, n = this.recordVector.size(); i < n; i++)
			{
				org.osid.repository.Record record
				= (org.osid.repository.Record) this.recordVector.elementAt(i);
				
				for (org.osid.repository.PartIterator pi = record.getParts(); pi.hasNextPart();)
				{
					org.osid.repository.Part part = pi.nextPart();
					
					if (part.getPartStructure().getId().getIdString().equals("NarraVision.SmallImage.PartStructureId"))
					{
						return(part.getValue());
					}
				}
			}
	    	return(null);
        }
		catch (Throwable t)
		{
			guiServices.log(t);
			guiServices.debugTrace(t);
			// Any failure while reading records or parts, such as a part with a null structure, is
			// logged and surfaces only as Operation failed.
			throw new org.osid.repository.RepositoryException("Operation failed ");
		}
    }

    public void updateContent(java.io.Serializable content)
    	throws org.osid.repository.RepositoryException
    {
		if (content == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
		// Dispatches on runtime type: ImageSizes replaces the stored image set, a String is kept
		// as the asset URL, and any other Serializable is rejected; for example, passing an
		// Integer throws Operation failed.
		if (content instanceof ImageSizes)
		{
			this.assetContent = (ImageSizes) content;
		}
		else if (content instanceof String)
		{
			this.assetURL = (String) content; // URL TODO
		}
		else
		{
			throw new org.osid.repository.RepositoryException("Operation failed "); 
		}
    }
    
    public void addAsset(org.osid.shared.Id assetId) 
    	throws org.osid.repository.RepositoryException
    {
    	throw new org.osid.repository.RepositoryException("Unimplemented method ");
    }

    public void removeAsset(org.osid.shared.Id assetId, boolean includeChildren) 
        throws org.osid.repository.RepositoryException
	{
    	throw new org.osid.repository.RepositoryException("Unimplemented method ");
	}

    public org.osid.repository.AssetIterator getAssets() 
    	throws org.osid.repository.RepositoryException
    {
    	return(new AssetIterator(new Vector())); // TODO
    }
	
    public org.osid.repository.AssetIterator getAssetsByType(org.osid.shared.Type assetType) 
        throws org.osid.repository.RepositoryException
	{
		if (assetType == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
    	return(new AssetIterator(new Vector())); // TODO
	}
    
    /**
     * Only the "NarraVision.RecordStructureId" structure is accepted. The repository XML is saved
     * after the new record is added, so that snapshot holds the record being created.
     */
    public org.osid.repository.Record createRecord(org.osid.shared.Id recordStructureId)
	    throws org.osid.repository.RepositoryException
	{
		if (recordStructureId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}

    	if (! authorizedToMaintain())
		{
			throw new org.osid.repository.RepositoryException("Permission denied"); 
		}

		try
    	{	
    		if (! recordStructureId.getIdString().equals("NarraVision.RecordStructureId"))
    		{
    			throw new org.osid.repository.RepositoryException("Unknown Type "); 
    		}

	    	org.osid.repository.Record record = new NarraVisionRecord();
    		// The record is appended before saveXML runs, so if the save throws, the record stays
    		// in recordVector while the caller receives Operation failed.
    		this.recordVector.addElement(record);
	    	// Writes nothing when either the filespec or the repository is missing from the
	    	// settings context; see saveXML().
	    	saveXML();
    		return(record);
        }
    	catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

    	throw new org.osid.repository.RepositoryException("Operation failed ");
	}

    public void inheritRecordStructure(Id assetId, Id recordStructureId)throws org.osid.repository.RepositoryException
    {	
    	// if we delete this one, either delete them all and then recreate the original set or
    	// reset the inherit vectors

		if (! authorizedToMaintain()) // TODO: is this correct??
		{
			throw new org.osid.repository.RepositoryException("Permission denied"); 
		}
		if (! authorizedToView(assetId)) // TODO: is this correct??
		{
			throw new org.osid.repository.RepositoryException("Permission denied"); 
		}
		if ((assetId == null) || (recordStructureId == null))
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}

		// Only the request is stored; nothing is copied until the next lookup runs inherit().
		// Duplicates are kept, so adding the same pair twice replays that copy twice.
		this.inheritAssetIdVector.addElement(assetId);
		this.inheritRecordStructureIdVector.addElement(recordStructureId);
    }
    
    public void copyRecordStructure(Id assetId, Id recordStructureId)  
    	throws org.osid.repository.RepositoryException
    {
		if (! authorizedToMaintain()) // TODO: is this correct??
		{
			throw new org.osid.repository.RepositoryException("Permission denied"); 
		}
		if (! authorizedToView(assetId)) // TODO: is this correct??
		{
			throw new org.osid.repository.RepositoryException("Permission denied"); 
		}
		if ((assetId == null) || (recordStructureId == null))
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
		
		// assert that the record structures are compatible // TODO

		try
		{
	        // Both lookups finish before recordVector is cleared, so a failure in either leaves
	        // the current records untouched.
	        org.osid.repository.Asset sourceAsset = this.repositoryManager.getAsset(assetId);
	        org.osid.repository.RecordIterator sourceRecordIterator 
	        	= sourceAsset.getRecordsByRecordStructure(recordStructureId);
	        
	        // Every record of this asset has the one known structure, so all of them are deleted,
	        // here directly: getRecordsByRecordStructure and deleteRecord would run inherit() again.
	        this.recordVector.removeAllElements();
	        
	        // The source's Record objects are added by reference in iterator order, so this asset
	        // then holds the same records as the source rather than separate ones.
	        while (sourceRecordIterator.hasNextRecord())
	        {
	        	org.osid.repository.Record newRecord = sourceRecordIterator.nextRecord();
	        	this.recordVector.addElement(newRecord);
	        }
		}
    	catch (Throwable t)
    	{
    		guiServices.log(t);
    		guiServices.debugTrace(t);
    		throw new org.osid.repository.RepositoryException("Operation failed ");
    	}

	}

	public void deleteRecord(org.osid.shared.Id recordId)
	    throws org.osid.repository.RepositoryException
	{
    	if (! authorizedToMaintain())
		{
			throw new org.osid.repository.RepositoryException("Permission denied"); 
		}
    	
    	// Runs before the null check, so inherited records are refreshed even when the call then
    	// fails for a null recordId.
    	inherit();
    	
		if (recordId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}

		try
    	{	
	    	int size = this.recordVector.size();
	    	
			for (int i = 0; i < size; i++)
			{
				org.osid.repository.Record record
				= (org.osid.repository.Record) this.recordVector.elementAt(i);
				if (record.getId().isEqual(recordId))
				{
					// Removing by index and returning at once keeps the loop from reading past the
					// shortened vector; only the first record with a matching Id is removed.
					this.recordVector.removeElementAt(i);
					return;
				}
			}
			
			throw new org.osid.repository.RepositoryException("Unknown Id "); 
		}
		catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

		throw new org.osid.repository.RepositoryException("Operation failed ");
	}


    public org.osid.repository.RecordIterator getRecords()  
    	throws org.osid.repository.RepositoryException
    {
        inherit();
		return(new RecordIterator(this.recordVector));
    }
	
    public org.osid.repository.RecordIterator getRecordsByRecordStructure(org.osid.shared.Id recordStructureId)  
    	throws org.osid.repository.RepositoryException
    {
		if (recordStructureId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}

    	inherit();

		try
    	{	
    		// A matching Id returns the whole record list, unfiltered.
    		if (! recordStructureId.getIdString().equals("NarraVision.RecordStructureId"))
    		{
    			throw new org.osid.repository.RepositoryException("Unknown Id "); 
    		}

			return(new RecordIterator(this.recordVector));
		}
    	catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

    	throw new org.osid.repository.RepositoryException("Operation failed ");
    }

    public org.osid.shared.Type getAssetType()  
    	throws org.osid.repository.RepositoryException
    {
    	return(this.type);
    }
    
    public org.osid.repository.RecordStructureIterator getRecordStructures()  
    	throws org.osid.repository.RepositoryException
    {
    	// A fresh one-element result on each call, holding a new NarraVisionRecordStructure.
    	java.util.Vector results = new java.util.Vector();
    	
    	results.addElement(new NarraVisionRecordStructure());
    	return(new RecordStructureIterator(results));
    }

    public org.osid.repository.RecordStructure getContentRecordStructure()  
    	throws org.osid.repository.RepositoryException
    {
    	throw(new org.osid.repository.RepositoryException("Unimplemented method "));
    }

    public org.osid.repository.Record getRecord(org.osid.shared.Id recordId)  
    	throws org.osid.repository.RepositoryException
    {
		if (recordId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
		
		inherit();

		try
    	{	
	    	int size = this.recordVector.size();
	    	
			for (int i = 0; i < size; i++)
			{
				org.osid.repository.Record record
				= (org.osid.repository.Record) this.recordVector.elementAt(i);
				// Matches by Id.isEqual and returns the first hit, so a later record with an equal
				// Id is never returned.
				if (record.getId().isEqual(recordId))
				{
					return(record);
				}
			}
			throw new org.osid.repository.RepositoryException("Unknown Id "); 
		}
		catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

		throw new org.osid.repository.RepositoryException("Operation failed ");
    }

    public org.osid.repository.Part getPart(org.osid.shared.Id partId)  
    	throws org.osid.repository.RepositoryException
    {
		if (partId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
		
		inherit();

		try
		{
	    	// Searches every part of every record in order and returns the first whose own Id
	    	// matches; the cost grows with the total number of parts.
	    	for (int i = 0, n = this.recordVector.size(); i < n; i++)
			{
				org.osid.repository.Record record
				= (org.osid.repository.Record) this.recordVector.elementAt(i);
				
				for (org.osid.repository.PartIterator pi = record.getParts(); pi.hasNextPart();)
				{
					org.osid.repository.Part part = pi.nextPart();
					
					if (part.getId().isEqual(partId))
					{
						return(part);
					}
				}
			}
	    	throw new org.osid.repository.RepositoryException("Unknown Id "); 
		}
		catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

    	throw new org.osid.repository.RepositoryException("Operation failed ");
    }

    public java.io.Serializable getPartValue(org.osid.shared.Id partId)  
    	throws org.osid.repository.RepositoryException
    {
		if (partId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}

		// getPart refreshes inherited records and throws when no part matches, so part is a found
		// Part once it returns.
		org.osid.repository.Part part = getPart(partId);
		return(part.getValue());
    }

    public long getEffectiveDate()
    	throws org.osid.repository.RepositoryException
    {
    	throw(new org.osid.repository.RepositoryException("Unimplemented method "));
    }
    
    public void updateEffectiveDate(long effectiveDate)
    	throws org.osid.repository.RepositoryException
    {
    	throw(new org.osid.repository.RepositoryException("Unimplemented method "));
    }
    
    public long getExpirationDate()
    	throws org.osid.repository.RepositoryException
    {
    	throw(new org.osid.repository.RepositoryException("Unimplemented method "));
    }
    
    public void updateExpirationDate(long expirationDate)
    	throws org.osid.repository.RepositoryException
    {
    	throw(new org.osid.repository.RepositoryException("Unimplemented method "));
    }

    public org.osid.shared.ObjectIterator getPartValuesByPartStructure(org.osid.shared.Id partStructureId)  
    	throws org.osid.repository.RepositoryException
    {
		if (partStructureId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
		
		inherit();

		try
		{
			java.util.Vector results = new java.util.Vector();
	    	for (int i = 0, n = this.recordVector.size(); i < n; i++)
			{
				org.osid.repository.Record record
				= (org.osid.repository.Record) this.recordVector.elementAt(i);
				
				for (org.osid.repository.PartIterator pi = record.getParts(); pi.hasNextPart();)
				{
					org.osid.repository.Part part = pi.nextPart();
					
					// Matches on the part's structure Id, so one call gathers values from several
					// records; for example, two records each with one matching part yield two
					// values, in record order.
					if (part.getPartStructure().getId().isEqual(partStructureId))
					{
						results.addElement(part.getValue());
					}
				}
			}
			return(new ObjectIterator(results));
		}
		catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

		throw new org.osid.repository.RepositoryException("Operation failed ");
    }

    public org.osid.repository.PartIterator getPartsByPartStructure(org.osid.shared.Id partStructureId)  
    	throws org.osid.repository.RepositoryException
    {
		if (partStructureId == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
		
		inherit();

		try
		{
			java.util.Vector results = new java.util.Vector();
	    	for (int i = 0, n = this.recordVector.size(); i < n; i++)
			{
				org.osid.repository.Record record
				= (org.osid.repository.Record) this.recordVector.elementAt(i);
				
				for (org.osid.repository.PartIterator pi = record.getParts(); pi.hasNextPart();)
				{
					org.osid.repository.Part part = pi.nextPart();
					
					// Same scan as getPartValuesByPartStructure, but collects the Part objects
					// instead of their values.
					if (part.getPartStructure().getId().isEqual(partStructureId))
					{
						results.addElement(part);
					}
				}
			}
			return(new PartIterator(results));
		}
		catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

		throw new org.osid.repository.RepositoryException("Operation failed ");
    }

    public org.osid.repository.RecordIterator getRecordsByRecordStructureType(org.osid.shared.Type recordStructureType) 
        throws org.osid.repository.RepositoryException
	{
		if (recordStructureType == null)
		{
			throw new org.osid.repository.RepositoryException("Null argument"); 
		}
		
		inherit();
		
		try
    	{	
    		// Compared with a freshly built instance of the fixed record structure type; any other
    		// type ends as Operation failed.
    		if (! recordStructureType.isEqual(new NarraVisionAssetRecordStructureType()))
    		{
    			throw new org.osid.repository.RepositoryException("Unknown Type "); 
    		}

			return(new RecordIterator(this.recordVector));
		}
    	catch (Throwable t) { guiServices.log(t); guiServices.debugTrace(t); }

    	throw new org.osid.repository.RepositoryException("Operation failed ");
	}
	
	private boolean authorizedToMaintain()
		throws org.osid.repository.RepositoryException
	{
		return(true); // TODO
	}
	
	private boolean authorizedToView()
		throws org.osid.repository.RepositoryException
	{
		return(true); // TODO
	}
	
	private boolean authorizedToMaintain(org.osid.shared.Id assetId)
		throws org.osid.repository.RepositoryException
	{
		return(true); // TODO
	}
	
	private boolean authorizedToView(org.osid.shared.Id assetId)
		throws org.osid.repository.RepositoryException
	{
		return(true); // TODO
	}
	
	/**
	 * Replays requests in the order they were made, on every lookup that calls it. Each
	 * copyRecordStructure call clears recordVector first, so with two requests only the second
	 * source's records remain, and a record added by createRecord is dropped at the next lookup;
	 * with no requests, recordVector is left as is.
	 */
	private void inherit()
		throws org.osid.repository.RepositoryException
	{
		// copies each inherited record structure from its source asset
	    for (int i = 0; i < this.inheritAssetIdVector.size(); i++)
	    {
	    	copyRecordStructure((Id) this.inheritAssetIdVector.elementAt(i),
	    		(Id) this.inheritRecordStructureIdVector.elementAt(i));
	    }
	}
	
	/**
	 * Writes the indicated repository, its assets and their records' parts to the indicated
	 * filename as XML. Failures are logged and reported as "Operation failed".
	 */
	private void saveXML(String filename, org.osid.repository.Repository repository)
		throws org.osid.repository.RepositoryException
	{
		try
		{
			javax.xml.parsers.DocumentBuilderFactory dbf = null;
			javax.xml.parsers.DocumentBuilder db = null;
			org.w3c.dom.Document document = null;
			
			dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			document = db.newDocument();
 
			String attribute = null;
			
			// The tree is built top-down: one repository element, an asset element per asset, a
			// record element per record and a part element per part, each attribute set only when
			// its value is non-null.
			org.w3c.dom.Element repositoryElement = document.createElement("repository");

			attribute = repository.getId().getIdString();
			if (attribute != null)
			{
			  repositoryElement.setAttribute("id",attribute);
			}
			
			attribute = repository.getDisplayName();
			if (attribute != null)
			{
			  repositoryElement.setAttribute("displayname", attribute);
			}
			
			attribute = repository.getDescription();
			if (attribute != null)
			{
			  repositoryElement.setAttribute("description", attribute);
			}
			
			attribute = UtilityServices.type2ToString(repository.getType());
			if (attribute != null)
			{
			  repositoryElement.setAttribute("type", attribute);
			}
			
			org.osid.repository.AssetIterator assetIterator = repository.getAssets();
			while (assetIterator.hasNextAsset())
			{
				org.osid.repository.Asset nextAsset = assetIterator.nextAsset();
				
				org.w3c.dom.Element assetElement = document.createElement("asset");
				
				attribute = nextAsset.getId().getIdString();
				if (attribute != null)
				{
				  assetElement.setAttribute("id",attribute);
				}
				
				attribute = nextAsset.getDisplayName();
				if (attribute != null)
				{
				  assetElement.setAttribute("displayname",attribute);
				}
				
				attribute = nextAsset.getDescription();
				if (attribute != null)
				{
				  assetElement.setAttribute("description",attribute);
				}
				
				attribute = UtilityServices.type2ToString(nextAsset.getAssetType());
				if (attribute != null)
				{
				  assetElement.setAttribute("type",attribute);
				}
				
				// For assets of this class, getRecords runs inherit() first, so the file holds the
				// refreshed records.
				org.osid.repository.RecordIterator recordIterator = nextAsset.getRecords(); 
				while (recordIterator.hasNextRecord())
				{
					org.osid.repository.Record record = recordIterator.nextRecord();
					
					org.w3c.dom.Element recordElement = document.createElement("record");
					
					for (org.osid.repository.PartIterator pi = record.getParts(); pi.hasNextPart();)
					{
						org.osid.repository.Part nextPart = pi.nextPart();
						
						org.w3c.dom.Element partElement = document.createElement("part");
						
						// A null part value gives a null attribute, so the part is written
						// without partId and value.
						attribute = java.util.Objects.toString(nextPart.getValue(), null);
						if (attribute != null)
						{
							// partId is the part structure's Id string, not the part's own Id, and
							// value is the string form of the part value.
							partElement.setAttribute("partId", nextPart.getPartStructure().getId().getIdString());
							partElement.setAttribute("value", attribute);
						}
			
						recordElement.appendChild(partElement);
					}
					
					assetElement.appendChild(recordElement);
		
				}
				
				repositoryElement.appendChild(assetElement);
			}
			
			// The repository element becomes the document root only after all its children are
			// attached; DOM accepts either order.
			document.appendChild(repositoryElement);
				
			javax.xml.transform.TransformerFactory tf = javax.xml.transform.TransformerFactory.newInstance();
			javax.xml.transform.Transformer transformer = tf.newTransformer();
			javax.xml.transform.dom.DOMSource domSource = new javax.xml.transform.dom.DOMSource(document);
			// StreamResult takes the filename string as a system Id, and the transformer's default
			// settings decide the output encoding and layout.
			javax.xml.transform.stream.StreamResult streamResult = new javax.xml.transform.stream.StreamResult(filename);
			transformer.transform(domSource, streamResult);
		}
		catch (Throwable t)
		{
			this.guiServices.log("Save XML failed");
			this.guiServices.log(t);
			throw new org.osid.repository.RepositoryException("Operation failed ");
		}
    }
	
    private void saveXML()
    	throws org.osid.repository.RepositoryException
    {
    	try
    	{
			// TODO: define elsewhere, once
	    	java.io.Serializable fs = settings.getContext().getContext("NarraVisionSaveXMLFilespec");
	    	// A missing filespec or repository in the settings context skips the save silently
	    	// instead of failing.
	    	if (fs == null) return;
	    	java.io.Serializable r = settings.getContext().getContext("NarraVisionSaveXMLRepository");
	    	if (r == null) return;
	    	
	    	// Both context values come back as Serializable; if either has the wrong runtime type,
	    	// the cast throws and the caller sees Operation failed.
	    	saveXML((String) fs, (org.osid.repository.Repository) r);
    	}
    	catch (Throwable t)
    	{
			this.guiServices.log(t);
			throw new org.osid.repository.RepositoryException("Operation failed ");
    	}
    }

}
