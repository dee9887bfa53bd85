// Stand-in for Google Play services' Person: the signed-in person's id.
package com.google.android.gms.plus.model.people;

public interface Person {
	String getId();
}
