/*
 * Passes an action name through an AsyncTask without doing any real background work, then hands it
 * to the activity held as current in GlobalVar through HandleResponse, with an empty response. The
 * time stamp reset in onPreExecute lets every later log line report milliseconds elapsed since the
 * task started.
 */
package myTV.Framework;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import myTV.Presentation.MyTV;

public class AsyncCall extends AsyncTask<List<String>, Integer, List<String>> {

	Date AsyncCallStartDate = new Date();

	@Override
	protected void onPreExecute() {

		AsyncCallStartDate = new Date();
		Set<Thread> threadSet = Thread.getAllStackTraces().keySet();

		MyTV.LogInformation("AsyncCall...onPreExecute...Threadscount..."
				+ threadSet.size());
	}

	@Override
	protected List<String> doInBackground(List<String>... params) {

		List<String> ResultList = new ArrayList<String>();

		try {
			// Only the first string of the first list is read. With an empty list, get(0) throws,
			// and the result holds String.valueOf(null cause), which is "null".
			String Action = params[0].get(0);
			ResultList.add(Action);

			MyTV.LogInformation("AsyncCall...doInBackground..."
					+ Action
					+ "..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));

		} catch (Exception e) {
			MyTV.LogException(e);
			ResultList.add(String.valueOf(e.getCause()));
		}

		return ResultList;

	}

	@Override
	protected void onPostExecute(List<String> results) {

		try {

			MyTV.LogInformation("AsyncCall...onPostExecute...Start..."
					+ results.get(0)
					+ "..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));
			// This runs on the UI thread, so HandleResponse may touch views; an empty response
			// marks calls that carry no server data.
			GlobalVar.getInstance().GetCurrentActivity()
					.HandleResponse(results.get(0), "");

			MyTV.LogInformation("AsyncCall...onPostExecute...End..."
					+ results.get(0)
					+ "..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}

	}

}
