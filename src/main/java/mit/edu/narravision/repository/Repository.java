/*
 * Keeps assets in memory in a vector, in the order they were added, and implements the repository
 * interface over it: creating, finding, deleting and copying assets, tracking their status, and
 * searching them with comma-separated terms. createAsset appends the new asset and then calls
 * saveXML, which writes whichever repository object the shared Settings context names to the file
 * that context also names. Status lives in a vector of invalidated asset Ids: invalidateAsset adds
 * an Id, validateAsset removes it once the asset passes its checks, and getStatus reports
 * membership. A search fills the tokens and numTokens fields before it calls matchSearch for each
 * candidate string, so that order must hold. Every authorization helper returns true.
 */
package mit.edu.narravision.repository;

import clouseau.Settings;
import clouseau.ui.GUIServices;
import clouseau.util.UtilityServices;
import edu.mit.narravision.repository.*;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.osid.repository.Part;
import org.osid.repository.Record;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.PropertiesIterator;
import org.osid.types.mit.AuthorSearchType;
import org.osid.types.mit.FullTextSearchType;
import org.osid.types.mit.KeywordSearchType;
import org.osid.types.mit.PartSearchType;
import org.osid.types.mit.TitleSearchType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Repository
	implements org.osid.repository.Repository {

	/**
	 * The Settings singleton supplies the IdManager for new and looked-up Ids, and the context
	 * values that decide whether and where saveXML writes.
	 */
	private Settings                    settings            = Settings.getInstance();
	private GUIServices                 guiServices         = GUIServices.getInstance();	
	/**
	 * Holds the assets in the order they were added. Every lookup, search and delete scans it from
	 * index 0, and getAssets builds its iterator from it.
	 */
	private Vector                      assetVector         = new Vector();
	/**
	 * Handed to each Asset that createAsset builds.
	 */
	private org.osid.repository.RepositoryManager repositoryManager   = null;
	private Id                          repositoryId        = null;
	private String                      idString            = null;
	private String                      displayName         = null;
	private String                      description         = null;
	private org.osid.shared.Type               repositoryType      = null;
	private String                      fileExtension       = ".xml";
	/**
	 * Holds the Ids of assets marked by invalidateAsset. Membership alone decides what getStatus
	 * returns, and validateAsset removes an Id only when its asset passes all checks.
	 */
	private Vector                      invalidStatusAssetIdVector = new Vector();
	/**
	 * Holds the comma-separated terms of the latest getAssetsBySearch call. matchSearch reads the
	 * first numTokens entries, so both fields must be filled before it runs.
	 */
	private String[]                    tokens              = null;
	private int                         numTokens           = 0;


	/**
	 * The Id comes from the IdManager rather than from the caller, and setId can replace it later.
	 * If creating the Id throws, the cause is logged and traced and the constructor fails with
	 * "Operation failed ".
	 */
	protected Repository(String displayName, String description, org.osid.shared.Type repositoryType, org.osid.repository.RepositoryManager repositoryManager)
		throws RepositoryException {

			this.displayName = displayName;
			this.description = description;
			this.repositoryType = repositoryType;
			this.repositoryManager = repositoryManager;


			try {
				// Create a new id for this repository
				repositoryId = settings.getIdManager().createId();
			} catch (Throwable t) {

				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}
		}


	public String getDisplayName()
		throws RepositoryException {

			return(displayName);
		}


	/**
	 * Null is refused, but an empty or blank name is stored as given. Blank names are reported
	 * only when validateAsset runs.
	 */
	public void updateDisplayName(String displayName)
		throws RepositoryException {

			if (displayName == null) {
				throw new RepositoryException("Null argument");
			}

			this.displayName = displayName;
		}


	public String getDescription()
		throws RepositoryException {

			return(description);
		}


	public void updateDescription(String description)
		throws RepositoryException {

			if (description == null) {
				throw new RepositoryException("Null argument");
			}

			this.description = description;
		}


	public Id getId()
		throws RepositoryException {

			return(repositoryId);
		}

	/**
	 * Protected, so only this package or a subclass can replace the Id the constructor made.
	 */
	protected void setId(Id repositoryId)
		throws RepositoryException {

			this.repositoryId = repositoryId;
		}



	public org.osid.shared.Type getType()
		throws RepositoryException {

			return(repositoryType);
		}


	/**
	 * NarraVisionAssetType is the only type accepted, the same single type getAssetTypes reports.
	 * The checks run in the order null, type, permission, so a null argument is reported before an
	 * unknown type.
	 */
	public org.osid.repository.Asset createAsset(String displayName,
				String description,
				org.osid.shared.Type assetType)
			throws RepositoryException {

			if (displayName == null ||
			    description == null ||
			    assetType == null) {
				throw new RepositoryException("Null argument");
			}

			if (assetType.isEqual(new NarraVisionAssetType()) == false) {
				throw new RepositoryException("Unknown Type ");
			}

			if (authorizedToMaintain() == false) {
				throw new RepositoryException("Permission denied");
			}

			try {
				// The new asset is appended to assetVector before the repository is saved, so the
				// file written here contains this asset. Any failure is printed and reported as
				// "Operation failed ".
				org.osid.repository.Asset asset = new Asset(displayName, description, assetType, repositoryId, repositoryManager);
				assetVector.addElement(asset);
				saveXML();
				return(asset);
			} catch (Throwable t) {
				t.printStackTrace();
				throw new RepositoryException("Operation failed ");
			}
		}


	/**
	 * Scans in insertion order, removes the first asset whose Id matches and returns. This method
	 * does not call saveXML.
	 */
	public void deleteAsset(Id assetId)
		throws RepositoryException {

			if (assetId == null) {
				throw new RepositoryException("Null argument");
			}

			if (authorizedToMaintain() == false) {
				throw new RepositoryException("Permission denied");
			}


			try {
				int size = assetVector.size();

				for (int i = 0; i < size; i++) {
					org.osid.repository.Asset asset = (org.osid.repository.Asset) assetVector.elementAt(i);

					if (asset.getId().isEqual(assetId)) {
						// The method must return right after removeElementAt, because size was
						// read before the removal and going on would index past the end of the
						// shorter vector.
						assetVector.removeElementAt(i);
						return;
					}
				}

				throw new RepositoryException("Unknown Id ");
			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}
		}


	/**
	 * authorizedToView always returns true, so every caller gets an iterator built from
	 * assetVector.
	 */
	public org.osid.repository.AssetIterator getAssets()
		throws RepositoryException {

			if (authorizedToView() == false) {
				throw new RepositoryException("Permission denied");
			}

			return(new AssetIterator(assetVector));
		}


	/**
	 * Goes through getAssets, so it passes the same view check. Each asset's type is compared with
	 * isEqual, and the results keep insertion order. Any failure inside, including a refusal from
	 * getAssets, becomes "Operation failed ".
	 */
	public org.osid.repository.AssetIterator getAssetsByType(org.osid.shared.Type assetType)
		throws RepositoryException {

			if (assetType == null) {
				throw new RepositoryException("Null argument");
			}

			Vector results = new Vector();

			try {
				org.osid.repository.AssetIterator ai = getAssets();

				while (ai.hasNextAsset()) {
					org.osid.repository.Asset a = ai.nextAsset();

					if (a.getAssetType().isEqual(assetType)) {
						results.addElement(a);
					}
				}
			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}

			return(new AssetIterator(results));
		}


	/**
	 * Lists only NarraVisionAssetType, which matches the single type createAsset accepts.
	 */
	public org.osid.shared.TypeIterator getAssetTypes()
		throws RepositoryException {

			Vector results = new Vector();

			try {
				results.addElement(new NarraVisionAssetType());


				return(new TypeIterator(results));
			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}
		}


	public org.osid.repository.RecordStructureIterator getRecordStructures()
		throws RepositoryException {

			Vector results = new Vector();
			results.addElement(new NarraVisionRecordStructure());

			return(new RecordStructureIterator(results));
		}


	/**
	 * The one accepted type maps to the single NarraVisionRecordStructure, the same list that
	 * getRecordStructures returns.
	 */
	public org.osid.repository.RecordStructureIterator getMandatoryRecordStructures(org.osid.shared.Type assetType)
		throws RepositoryException {

			if (assetType == null) {
				throw new RepositoryException("Null argument");
			}

			if (assetType.isEqual(new NarraVisionAssetType()) == false) {
				throw new RepositoryException("Unknown Type ");
			}


			Vector results = new Vector();
			results.addElement(new NarraVisionRecordStructure());

			return(new RecordStructureIterator(results));
		}


	/**
	 * Offers four types: author, full text, keyword and title.
	 */
	public org.osid.shared.TypeIterator getSearchTypes()
		throws RepositoryException {

			Vector results = new Vector();

			try {
				System.out.println("being called");
				results.addElement(new AuthorSearchType());
				results.addElement(new FullTextSearchType());
				results.addElement(new KeywordSearchType());
				results.addElement(new TitleSearchType());

				System.out.println("returning " + results.size());

				return(new TypeIterator(results));
			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}
		}


	/**
	 * These two types are the only values getStatus returns.
	 */
	public org.osid.shared.TypeIterator getStatusTypes()
		throws RepositoryException {

			Vector results = new Vector();

			try {
				results.addElement(new NarraVisionValidAssetType());
				results.addElement(new NarraVisionInvalidAssetType());


				return(new TypeIterator(results));
			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}
		}


	/**
	 * Runs no checks and reads membership only. An Id added by invalidateAsset reads as invalid
	 * until validateAsset passes. Any other Id reads as valid, even one that belongs to no asset
	 * here. indexOf compares entries with the Id's equals method.
	 */
	public org.osid.shared.Type getStatus(Id assetId)
		throws RepositoryException {

			if (assetId == null) {
				throw new RepositoryException("Null argument");
			}

			if (authorizedToView(assetId) == false) {
				throw new RepositoryException("Permission denied");
			}

			if (invalidStatusAssetIdVector.indexOf(assetId) != -1) {
				return(new NarraVisionInvalidAssetType());
			}
			return(new NarraVisionValidAssetType());
		}


	/**
	 * An Id that is not marked returns true without any lookup. For a marked Id the asset is
	 * fetched first, so a marked Id with no asset fails inside getAsset and reaches the caller as
	 * "Operation failed ".
	 */
	public boolean validateAsset(Id assetId)
		throws RepositoryException {

			if (assetId == null) {
				throw new RepositoryException("Null argument");
			}

			if (authorizedToMaintain(assetId) == false) {
				throw new RepositoryException("Permission denied");
			}

			// Return true if the asset is not in the list of invalidated assets
			if (invalidStatusAssetIdVector.indexOf(assetId) == -1) {
				return(true);
			}

			try {
				org.osid.repository.Asset asset = getAsset(assetId);
				boolean valid = true;

				// Perform a series of validations.  If one doesn't pass then "valid" is set
				// to false but we still continue in order to output a log message telling the
				// user exactly what was wrong.

				String displayName = asset.getDisplayName();

				if ((displayName == null) || (displayName.trim().length() == 0)) {
					guiServices.log(UtilityServices.localize("VALIDATION_FAILURE_DISPLAY_NAME"));
					valid = false;
				}

				String description = asset.getDescription();

				if ((description == null) || (description.trim().length() == 0)) {
					guiServices.log(UtilityServices.localize("VALIDATION_FAILURE_DESCRIPTION"));
					valid = false;
				}

				org.osid.shared.Type assetType = asset.getAssetType();

				if (assetType.isEqual(new NarraVisionAssetType()) == false) {
					guiServices.log(UtilityServices.localize("VALIDATION_FAILURE_ASSET_TYPE"));
					valid = false;
				}

				// An Id string made only of spaces counts as missing, the same rule used for blank
				// names and descriptions.
				String idString = asset.getId().getIdString();

				if ((idString == null) || (idString.trim().length() == 0)) {
					guiServices.log(UtilityServices.localize("VALIDATION_FAILURE_ID"));
					valid = false;
				}

				// Remove the asset from the list of invalidated assets if it
				// passed validation.

				if (valid) {
					// Only a passing asset loses its mark. A failing asset stays listed, so
					// getStatus keeps reporting it as invalid until a later call passes.
					invalidStatusAssetIdVector.removeElement(assetId);
				}

				return(valid);

			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}
		}


	/**
	 * Only records the Id. The asset itself is not touched, and the Id is not checked against the
	 * assets held here.
	 */
	public void invalidateAsset(Id assetId)
		throws RepositoryException {

			if (assetId == null) {
				throw new RepositoryException("Null argument");
			}

			if (authorizedToMaintain(assetId) == false) {
				throw new RepositoryException("Permission denied");
			}

			// The Id is listed once, so one successful validation removes it.
			if (invalidStatusAssetIdVector.indexOf(assetId) == -1) {
				invalidStatusAssetIdVector.addElement(assetId);
			}
		}


	/**
	 * Scans in insertion order and returns the first match. If nothing matches, the loop ends and
	 * "Unknown Id " is thrown outside the try, so it reaches the caller unchanged; errors raised
	 * during the scan become "Operation failed ".
	 */
	public org.osid.repository.Asset getAsset(Id assetId)
		throws RepositoryException {

			// Return the asset object with the provided assetId

			if (assetId == null) {
				throw new RepositoryException("Null argument");
			}

			if (authorizedToView(assetId) == false) {
				throw new RepositoryException("Permission denied");
			}

			try {
				int size = assetVector.size();

				for (int i = 0; i < size; i++) {
					org.osid.repository.Asset asset = (org.osid.repository.Asset) assetVector.elementAt(i);

					if (asset.getId().isEqual(assetId)) {
						return(asset);
					}
				}
			} catch (Throwable t) {

				t.printStackTrace();
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}

			throw new RepositoryException("Unknown Id ");
		}


	public org.osid.repository.Asset getAssetByDate(Id assetId, long date)
		throws RepositoryException {

			throw new RepositoryException("Unimplemented method ");
		}


	public org.osid.shared.LongValueIterator getAssetDates(Id assetId)
		throws RepositoryException {

			throw new RepositoryException("Unimplemented method ");
		}


	/**
	 * The criteria must be a String. It is split on commas into tokens, and searchType chooses
	 * which strings of each asset go to matchSearch. Each asset is added at most once, and results
	 * keep insertion order. Errors inside the search are rethrown with their own message, so
	 * "Unknown Type " reaches the caller as it is.
	 */
	public org.osid.repository.AssetIterator getAssetsBySearch(Serializable searchCriteria,
								org.osid.shared.Type searchType,
								Properties searchProperties)
			throws RepositoryException {

			if (searchCriteria == null) {
				throw new RepositoryException("Null argument");
			}

			// Criteria that are not a String are logged and refused before the permission check
			// runs.
			if (!(searchCriteria instanceof String)) {

				guiServices.log(UtilityServices.localize("CRITERIA_CANNOT_BE_CAST_TO_STRING"));
				throw new RepositoryException("Operation failed ");
			}

			String criteria = (String) searchCriteria;

			if (authorizedToView() == false) {
				throw new RepositoryException("Permission denied");
			}

			// Check for the PartSearchType -- the search criteria should be comma
			// separated with "::" separating the PartStructureId and the criteria.  We
			// need to parse out the PartStructureId, leaving the criteria.

			String criteriaPartStructureId = null;

			// A null searchType goes on to the full-text branch further down.
			if ((searchType != null) && searchType.isEqual(new PartSearchType())) {
				// With PartSearchType the criteria must look like "partStructureId::a,b". Example:
				// "X::red, blue" gives partStructureId "X" and criteria "red, blue". Criteria
				// without "::" fail as "Operation failed ".
				if (criteria.indexOf("::") == -1) {
					throw new RepositoryException("Operation failed ");
				}
				criteriaPartStructureId = criteria.substring(0,criteria.indexOf("::"));
				criteria = criteria.substring(criteria.indexOf("::")+2);
			}

			// StringTokenizer drops empty fields, so "red,,blue" yields two tokens. Tokens made
			// only of spaces survive here and are skipped in matchSearch once trimmed.
			StringTokenizer st = new StringTokenizer(criteria, ",");
			tokens = new String[st.countTokens()];
			int tokenNum = 0;

			while (st.hasMoreTokens()) {
				String nextToken = st.nextToken();
				tokens[tokenNum++] = nextToken;
			}

			// Stored in fields before any matchSearch call below, because matchSearch reads the
			// terms from these fields rather than from arguments.
			numTokens = tokenNum;
			Vector results = new Vector();

			try {
				// A null searchType is treated as full text. The display name and description are
				// tried first, and record parts are scanned only when neither matched.
				if (searchType == null ||
				    searchType.isEqual(new FullTextSearchType()) == true) {

					int size = assetVector.size();

					for (int i = 0; i < size; i++) {
						boolean match = false;
						org.osid.repository.Asset asset = (org.osid.repository.Asset) assetVector.elementAt(i);

						String displayName = asset.getDisplayName();
						String description = asset.getDescription();

						if (matchSearch(displayName) || matchSearch(description)) {
							results.addElement(asset);
							match = true;
						}

						if (match == false) {
							org.osid.repository.RecordIterator recordIterator = asset.getRecords();

							// The match test stops the record loop once a part has matched, and
							// the break below ends the part loop, so the asset is added only once.
							while (recordIterator.hasNextRecord() && (match == false)) {
								Record record = recordIterator.nextRecord();
								org.osid.repository.PartIterator partIterator = record.getParts();

								while (partIterator.hasNextPart()) {
									Part part = partIterator.nextPart();
									Serializable value = part.getValue();

									// Only String part values are searched; any other value is
									// skipped.
									if (value instanceof String) {
										String s = (String) value;

										if (matchSearch(s)) {
											results.addElement(asset);
											match = true;
											break;
										}
									}
								}
							}
						}
					}
				} else if (searchType.isEqual(new AuthorSearchType())) {
					int size = assetVector.size();

					for (int i = 0; i < size; i++) {
						org.osid.repository.Asset asset = (org.osid.repository.Asset) assetVector.elementAt(i);
						// The Creator part structure Id is looked up by name through the IdManager
						// for each asset. Only String values stored under it are matched, and the
						// first hit adds the asset and ends the scan for that asset.
						Id partStructureId = settings.getIdManager().getId("NarraVision.Creator.PartStructureId");
						org.osid.shared.ObjectIterator objectIterator = asset.getPartValuesByPartStructure(partStructureId);

						while (objectIterator.hasNextObject()) {
							Object o = objectIterator.nextObject();

							if (o instanceof String == false) {
								continue;
							}

							String s = (String) o;

							if (matchSearch(s) == true) {
								results.addElement(asset);
								break;
							}
						}
					}
				} else if (searchType.isEqual(new KeywordSearchType())) {
					int size = assetVector.size();

					for (int i = 0; i < size; i++) {
						org.osid.repository.Asset asset = (org.osid.repository.Asset) assetVector.elementAt(i);
						// Works like the author search, but over values stored under the Keywords
						// part structure.
						Id partStructureId = settings.getIdManager().getId("NarraVision.Keywords.PartStructureId");
						org.osid.shared.ObjectIterator objectIterator = asset.getPartValuesByPartStructure(partStructureId);

						while (objectIterator.hasNextObject()) {
							Object o = objectIterator.nextObject();

							if (o instanceof String == false) {
								continue;
							}

							String s = (String) o;

							if (matchSearch(s) == true) {
								results.addElement(asset);
								break;
							}
						}
					}
				} else if (searchType.isEqual(new TitleSearchType())) {
					// Looks only at the display name. Descriptions and parts are ignored.
					int size = assetVector.size();

					for (int i = 0; i < size; i++) {
						org.osid.repository.Asset asset = (org.osid.repository.Asset) assetVector.elementAt(i);
						String displayName = asset.getDisplayName();

						if (matchSearch(displayName) == true) {
							results.addElement(asset);
						}
					}
				} else if (searchType.isEqual(new PartSearchType())) {
					int size = assetVector.size();

					for (int i = 0; i < size; i++) {
						org.osid.repository.Asset asset = (org.osid.repository.Asset) assetVector.elementAt(i);
						// criteriaPartStructureId was cut from the criteria before tokenizing.
						// Here it names the part structure, and the tokens hold only the text
						// after "::".
						Id partStructureId = settings.getIdManager().getId(criteriaPartStructureId);
						org.osid.shared.ObjectIterator objectIterator = asset.getPartValuesByPartStructure(partStructureId);

						while (objectIterator.hasNextObject()) {
							Object o = objectIterator.nextObject();

							if (o instanceof String == false) {
								continue;
							}

							String s = (String) o;

							if (matchSearch(s) == true) {
								results.addElement(asset);
								break;
							}
						}
					}
				} else {
					// Thrown inside the try, then caught below and rethrown with the same message.
					throw new RepositoryException("Unknown Type ");
				}

				return(new AssetIterator(results));
			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException(t.getMessage());
			}
		}


	/**
	 * Permission is checked as a view of the source asset. createAsset then builds an asset with
	 * the same name, description and type, which gives it a new Id and calls saveXML.
	 * copyRecordStructure is then called with the source Id and the Id registered as
	 * NarraVision.RecordStructureId, and the new asset's Id is returned.
	 */
	public Id copyAsset(org.osid.repository.Asset asset)
		throws RepositoryException {

			// Creates a new asset and copies the record structure from the specified asset object

			if (asset == null) {
				throw new RepositoryException("Null argument");
			}

			if (authorizedToView(asset.getId()) == false) {
				throw new RepositoryException("Permission denied");
			}

			try {
				String displayName = asset.getDisplayName();
				String description = asset.getDescription();
				org.osid.shared.Type type = asset.getAssetType();

				org.osid.repository.Asset a = createAsset(displayName, description, type);
				a.copyRecordStructure(asset.getId(), settings.getIdManager().getId("NarraVision.RecordStructureId"));
				return(a.getId());
			} catch (Throwable t) {
				guiServices.log(t);
				guiServices.debugTrace(t);
				throw new RepositoryException("Operation failed ");
			}

		}


	public boolean supportsUpdate()
		throws RepositoryException {

			return(true);
		}


	public boolean supportsVersioning()
		throws RepositoryException {

			return(false);
		}

	public org.osid.repository.RecordStructureIterator getRecordStructuresByType(org.osid.shared.Type recordStructureType)
		throws RepositoryException {
			throw new RepositoryException("Unimplemented method ");
		}

	public PropertiesIterator getProperties()
		throws RepositoryException {
			throw new RepositoryException("Unimplemented method ");
		}

	public Properties getPropertiesByType(org.osid.shared.Type propertiesType)
		throws RepositoryException {
			throw new RepositoryException("Unimplemented method ");
		}

	public org.osid.shared.TypeIterator getPropertyTypes()
		throws RepositoryException {
			throw new RepositoryException("Unimplemented method ");
		}


	/**
	 * Returns true when any token, once trimmed and lower-cased, occurs in the criterion with case
	 * ignored. Example: tokens " Red" and "blue" against "Bluebird". "red" has length 3, so
	 * endPosition is 5, and none of the six windows equals it. "blue" has length 4, so endPosition
	 * is 4, and the window at 0, "Blue", lowercases to "blue", so the result is true. With
	 * numTokens 0 the result is false.
	 */
	private boolean matchSearch(String criterion)
		throws RepositoryException {

			// Perform a search by breaking up the comma-separated query into
			// tokens and match against each token.  All tokens are case insensitive
			// and leading and trailing blanks are ignored.

			int tokenLength;

			for (int j = 0; j < numTokens; j++) {
				// A blank token matches nothing, and a token longer than the criterion cannot occur
				// inside it, so both are skipped before any substring is taken; this also keeps
				// endPosition below from going negative.
				int criterionLength = criterion.length();
				String nextToken = tokens[j].trim().toLowerCase();
				tokenLength = nextToken.length();

				if ((tokenLength == 0) || (tokenLength > criterionLength)) {
					continue;
				}

				if (nextToken.equals(criterion.toLowerCase()) == true) {
					return(true);
				}

				int endPosition = (criterionLength - tokenLength);

				// Window starts run from 0 to endPosition inclusive, so a token as long as the
				// criterion gets exactly one window.
				for (int startPosition = 0; startPosition <= endPosition; startPosition++) {
					String nextSubstring = criterion.substring(startPosition, startPosition+tokenLength);

					if (nextSubstring.toLowerCase().equals(nextToken) == true) {
						return(true);
					}
				}
			}

			return(false);
 		}


	/**
	 * All four authorization helpers return true for any argument, so no permission check in this
	 * class ever refuses a call.
	 */
	private boolean authorizedToMaintain()
		throws RepositoryException {

			return(true);
		}


	private boolean authorizedToView()
		throws RepositoryException {

			return(true);
		}


	/**
	 * The per-asset variants ignore the Id they are given.
	 */
	private boolean authorizedToMaintain(Id assetId)
		throws RepositoryException {

			return(true);
		}


	private boolean authorizedToView(Id assetId)
		throws RepositoryException {

			return(true);
		}


	/**
	 * Writes a "repository" element holding one "asset" element per asset, each with "record"
	 * children whose "part" elements carry partId and value. Null attributes are left out. Errors
	 * are logged and reported as "Operation failed ".
	 */
	private void saveXML(String filename, org.osid.repository.Repository repository)
		throws RepositoryException {

			// Save the asset/record/part structure to persistent storage.

			try {
				DocumentBuilderFactory dbf = null;
				DocumentBuilder db = null;
				Document document = null;

				dbf = DocumentBuilderFactory.newInstance();
				db = dbf.newDocumentBuilder();

				document = db.newDocument();

				String attribute = null;

				Element repositoryElement = document.createElement("repository");

				// Every value comes from the repository argument, not from this object, so the
				// file reflects the repository that the context supplied.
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

				// When the argument is this class, getAssets returns every held asset, including
				// the one createAsset has just appended.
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

					org.osid.repository.RecordIterator recordIterator = nextAsset.getRecords();

					while (recordIterator.hasNextRecord()) {
						Record record = recordIterator.nextRecord();
						Element recordElement = document.createElement("record");
						org.osid.repository.PartIterator pi = record.getParts();

						while (pi.hasNextPart()) {
							Part nextPart = pi.nextPart();
							Element partElement = document.createElement("part");
							// A null part value gives a null attribute, so the part is written
							// without partId and value.
							attribute = java.util.Objects.toString(nextPart.getValue(), null);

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

				// The root is attached only after all assets have been built under it, so the
				// document ends up with a single repository root.
				document.appendChild(repositoryElement);

				// Save the document to persistent storage
				TransformerFactory tf = TransformerFactory.newInstance();
				// A Transformer made without a stylesheet copies the DOM unchanged. StreamResult
				// takes filename as a system id and writes the whole document there.
				Transformer transformer = tf.newTransformer();
				DOMSource domSource = new DOMSource(document);
				StreamResult result = new StreamResult(filename);
				transformer.transform(domSource, result);
			} catch (Throwable t) {
				guiServices.log("Save XML failed");
				guiServices.log(t);
				throw new RepositoryException("Operation failed ");
			}

		}


	/**
	 * Writes only when both context values are present. The filespec, cast to String, names the
	 * file, and the second value is the repository to write. If either value is missing, nothing
	 * is written and no error is raised. A value of the wrong class fails its cast and surfaces as
	 * "Operation failed ".
	 */
	private void saveXML()
		throws RepositoryException {

			try {
				Serializable fs = settings.getContext().getContext("NarraVisionSaveXMLFilespec");

				if (fs != null) {
					Serializable r = settings.getContext().getContext("NarraVisionSaveXMLRepository");

					if (r != null) {
						saveXML((String) fs, (org.osid.repository.Repository) r);
					}
				}
			} catch (Throwable t) {
				guiServices.log(t);
				throw new RepositoryException("Operation failed ");
			}
		}


	}
