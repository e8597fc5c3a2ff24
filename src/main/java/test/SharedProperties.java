package test;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.osid.shared.Properties;
import org.osid.shared.SharedException;

public class SharedProperties implements Properties {
  private Map map = new HashMap();
  private org.osid.shared.Type type = new Type2("mit.edu","shared","empty");
/**
 * SharedProperties
 * Default constructor
 *
 **/
public SharedProperties() throws SharedException {

}

public SharedProperties(Map map, org.osid.shared.Type type) throws SharedException {
	this.map = map;
	this.type = type;
}
/**
 * getKeys
 *
 * Gets an iterator containing one instance of
 * each key in the keys. This iterator will have zero elements if
 * no properties exist.
 *
 **/
public org.osid.shared.ObjectIterator getKeys() throws org.osid.shared.SharedException {
	// Keys are copied into a new Vector, so later map changes don't reach an iterator already
	// returned.
	return new ObjectIterator (new Vector(map.keySet()));
}
/**
 * getProperty
 *
 * Gets the property associated with the passed key. If no property is
 * associated with the passed key, a SharedException is thrown.
 *
 **/
public java.io.Serializable getProperty(java.io.Serializable key) throws org.osid.shared.SharedException {
	// Checking containsKey rather than get's result means a key stored with a null value returns
	// null instead of throwing.
	if (map.containsKey(key))
		return (Serializable) map.get(key);
	
	else
		throw new SharedException("Unknown key ");
}
/**
 * getType
 *
 * Gets the type associated with this instance of Properties.
 *
 **/
public org.osid.shared.Type getType() throws org.osid.shared.SharedException {
		return type;
}
}
