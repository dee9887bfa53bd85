// Stand-in for the Facebook SDK's GraphUser: the logged-in user's id and properties (email).
package com.facebook.model;

public interface GraphUser {
	String getId();

	Object getProperty(String propertyName);
}
