package myTV.Framework;

import android.content.Context;

import myTV.Presentation.MyTV;

/**
 * Reports an uncaught exception, then hands it on to the handler that was installed before.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	public UnCaughtException(Context context) {
		this.context = context;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Each activity installs a new instance; skip those so the chain does not grow.
		while (previousHandler instanceof UnCaughtException)
			previousHandler = ((UnCaughtException) previousHandler).previousHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			MyTV.ReportException(ex instanceof Exception ? (Exception) ex : new Exception(ex));
		} catch (Exception e) {
			MyTV.LogException(e);
		}
		if (previousHandler != null)
			previousHandler.uncaughtException(thread, ex);
	}
}
