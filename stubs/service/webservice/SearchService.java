// The system's search service, which Android builds from the installed manifests: a component's
// searchable activity is the component itself when it has android.app.searchable meta-data, else
// the one its android.app.default_searchable meta-data (or its application's) names. Robolectric's
// own SearchManager knows none, so a SearchView could not submit. Registered in
// robolectric.properties.
package webservice;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SearchManager.class)
public class SearchService {

	private static final String DEFAULT = "android.app.default_searchable";

	@Implementation
	protected SearchableInfo getSearchableInfo(ComponentName component) {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		try {
			ActivityInfo activity = pm.getActivityInfo(component, PackageManager.GET_META_DATA);
			SearchableInfo own = SearchableInfo.getActivityMetaData(context, activity, 0);
			if (own != null)
				return own;
			String name = activity.metaData == null ? null : activity.metaData.getString(DEFAULT);
			Bundle application = pm.getApplicationInfo(component.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (name == null && application != null)
				name = application.getString(DEFAULT);
			if (name == null)
				return null;
			if (name.startsWith("."))
				name = component.getPackageName() + name;
			activity = pm.getActivityInfo(new ComponentName(component.getPackageName(), name), PackageManager.GET_META_DATA);
			return SearchableInfo.getActivityMetaData(context, activity, 0);
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}
}
