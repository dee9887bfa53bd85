/*
 * Fetches a web-service URL on a background thread and delivers the response body, with its action
 * name, to the current activity's HandleResponse, optionally behind a progress dialog. The input
 * list holds the URL at index 0 and the action at index 1; the result list holds the body at 0 and
 * the action at 1. prepareRequest first calls the service's GetInitialValue action to get a token
 * seed. It then appends language, project, device and time parameters and a token built from that
 * seed. Responses are read with gzip support.
 */
package myTV.Framework;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import myTV.Presentation.MyTV;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import peldeNor.Android.R;

public class CallRestService extends AsyncTask<List<String>, Integer, List<String>> {

	/**
	 * Read in onPreExecute and onPostExecute, so it must be set before execute is called.
	 */
	public Boolean ShowDialog = true;
	private ProgressDialog dialog;
	/**
	 * Holds the activity the dialog was shown on.
	 */
	BaseActivity DialogActivity;

	Date AsyncCallStartDate = new Date();

	@Override
	protected void onPreExecute() {
		try {

			AsyncCallStartDate = new Date();
			MyTV.LogInformation("CallRestService...onPreExecute...Start..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));

			// Both strings are loaded even when no dialog will be shown.
			String strLoading = GlobalVar.getInstance().GetCurrentActivity()
					.getString(R.string.Loading);
			String strWait = GlobalVar.getInstance().GetCurrentActivity()
					.getString(R.string.wait);

			if (ShowDialog) {
				DialogActivity = GlobalVar.getInstance().GetCurrentActivity();

				dialog = ProgressDialog.show(DialogActivity, strLoading,
						strWait, true);
			}

			MyTV.LogInformation("onPreExecute...onPreExecute...End..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}

	@SuppressWarnings("all")
	@Override
	protected List<String> doInBackground(List<String>... params) {

		List<String> ResultList = new ArrayList<String>();

		try {

			MyTV.LogInformation("CallRestService...doInBackground...Strart..."
					+ params[0].get(1)
					+ "..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));

			String Action = params[0].get(1);

			String URL = params[0].get(0);

			// Each request makes two HTTP calls: the initial-value call inside prepareRequest,
			// then the real one.
			String Response = CallWebservice(prepareRequest(URL));

			ResultList.add(Response);
			ResultList.add(Action);

			MyTV.LogInformation("CallRestService...doInBackground...End..."
					+ params[0].get(1)
					+ "..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));

		} catch (Exception e) {
			MyTV.LogException(e);
			// If the list lacks an action, get(1) throws and the result holds one entry.
			// onPostExecute's get(1) then throws and is logged, so HandleResponse is not called,
			// but its finally block still closes the dialog.
			ResultList.add(String.valueOf(e.getCause()));
		}

		return ResultList;

	}

	@Override
	protected void onPostExecute(List<String> results) {

		try {

			MyTV.LogInformation("CallRestService...onPostExecute...Start..."
					+ results.get(1)
					+ "..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));
			GlobalVar.getInstance().GetCurrentActivity()
					.HandleResponse(results.get(1), results.get(0));

			MyTV.LogInformation("CallRestService...onPostExecute...End..."
					+ results.get(1)
					+ "..."
					+ (int) (new Date().getTime() - this.AsyncCallStartDate
							.getTime()));
			
		} catch (Exception ex) {
			MyTV.LogException(ex);
		} finally {
			// In finally so the dialog closes even when HandleResponse throws.
			if (ShowDialog && dialog != null) {
				dialog.cancel();
			}
		}

	}

	/**
	 * Synchronous version for subclasses; it runs on the caller's thread and returns "" on
	 * failure.
	 */
	protected String CallRequest(String URLRequest) {

		String result = "";

		try {
			result = CallWebservice(prepareRequest(URLRequest));

		} catch (Exception ex) {
			MyTV.LogException(ex);
		}

		return result;

	}

	/**
	 * Builds a fresh client per call, with https on 443 and http on 80, and the browser-compatible
	 * hostname verifier, which is also set as the process-wide default for HttpsURLConnection. Any
	 * exception is logged and yields "".
	 */
	private static String CallWebservice(String URL) {
		HttpContext localContext = new BasicHttpContext();

		String text = "";
		try {

			HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			DefaultHttpClient client = new DefaultHttpClient();

			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory
					.getSocketFactory();
			socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			SingleClientConnManager mgr = new SingleClientConnManager(client
					.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client
					.getParams());

			// Set verifier
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

			URLEncoder.encode(URL, "UTF-8");

			HttpGet httpGet = new HttpGet(URL);
			// getASCIIContentFromEntity decompresses only when the server answers with a gzip
			// Content-Encoding.
			httpGet.addHeader("Accept-Encoding", "gzip");

			HttpResponse response = httpClient.execute(httpGet, localContext);

			text = getASCIIContentFromEntity(response);
			// Shut down after the body is fully read, since the manager is created per call.
			httpClient.getConnectionManager().shutdown();

			// Removes every ampersand from the body, so "a&amp;b" becomes "aamp;b".
			text = text.replace("&", "");

		} catch (Exception e) {
			MyTV.LogException(e);
		}

		return text;
	}

	private static String getASCIIContentFromEntity(HttpResponse response)
			throws IllegalStateException, IOException {

		InputStream in = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			in = new GZIPInputStream(in);
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = 1;

		// Loops until read returns -1 at end of stream; a zero-length read also ends the loop.
		while (n > 0) {
			byte[] b = new byte[4096];
			n = in.read(b);

			if (n > 0) {
				out.write(b, 0, n);
			}

		}
		in.close();
		// Decoded once, so a character split between two reads stays whole.
		return out.toString();

	}

	/**
	 * Turns "base?action=X" into "base?action=X&LanguageId=…&ProjectId=…", then optional
	 * MACAddress and AID, then DeviceTime, with "&mtk=" last. LanguageId carries GetCountryId, and
	 * ProjectId is 0 without device info.
	 */
	private static String prepareRequest(String URL) {
		String requestUrl = "";
		try {
			String initValue = GlobalVar.getInstance().GetWebserviceURL();
			initValue = initValue + "?action=GetInitialValue";
			initValue = initValue + "&deviceid="
					+ GlobalVar.getInstance().GetDeviceId();
			initValue = initValue + "&deviceTypeid="
					+ GlobalVar.getInstance().GetDeviceTypeId();
			initValue = initValue + "&DeviceTime=" + GetDeviceTime();

		    if (GlobalVar.getInstance().GetMAC() != null) {
		    	initValue = initValue + "&MACAddress=" + GlobalVar.getInstance().GetMAC();
		    }
			
			String InitialResponse = CallWebservice(initValue);
			// The seed is the Value element of the initial response, or "" when absent, and is
			// turned into the token together with the device type id.
			String tokenSeed = new Common().GetValueFromXML(InitialResponse,
					"Value", "");
						
			URL = URL + "&LanguageId=" + GlobalVar.getInstance().GetCountryId();

			if (GlobalVar.getInstance().deviceInfo != null) {
				URL = URL + "&ProjectId="
						+ GlobalVar.getInstance().deviceInfo.ProjectID;
			} else {
				URL = URL + "&ProjectId=0";
			}

			String Token = "&mtk="
					+ Authentication.GetgeneratedToken(GlobalVar.getInstance()
							.GetDeviceTypeId(), tokenSeed);

			
		    // The MAC address, when known, goes into both the initial-value call and the final
		    // request.
		    if (GlobalVar.getInstance().GetMAC() != null) {
				URL = URL + "&MACAddress=" + GlobalVar.getInstance().GetMAC();
			}
		    
			if (GlobalVar.getInstance().GetAndroidId() != null) {
				URL = URL + "&AID="	+ GlobalVar.getInstance().GetAndroidId();
			}

			URL = URL + "&DeviceTime=" + GetDeviceTime();
			requestUrl = URL + Token;
			
		} catch (Exception e) {
			MyTV.LogException(e);
			requestUrl = e.getStackTrace().toString();
		}
		return requestUrl;
	}

	/**
	 * Calendar.MONTH counts from 0, so one is added and the first month prints as 01. The year keeps
	 * its last two digits. For example, the 5th of the third month at 14:07:09 gives
	 * "03/05/yy~~14:07:09".
	 */
	private static String GetDeviceTime() {

		Calendar c = Calendar.getInstance();

		String strMonth = String.format("%02d", c.get(Calendar.MONTH) + 1);
		String strday = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
		String strYear = String.valueOf(c.get(Calendar.YEAR)).substring(2);
		String strHour = String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
		String strminutes = String.format("%02d", c.get(Calendar.MINUTE));
		String strSeconds = String.format("%02d", c.get(Calendar.SECOND));

		return strMonth + "/" + strday + "/" + strYear + "~~" + strHour + ":"
				+ strminutes + ":" + strSeconds;
	}

}
