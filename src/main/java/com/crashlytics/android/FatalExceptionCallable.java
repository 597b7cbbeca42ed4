/*
 * Packages one fatal-exception record as a Callable. call() passes the stored date, thread and
 * throwable to recordFatalException on the reporter given at construction, then returns null.
 */
package com.crashlytics.android;

import java.util.Date;
import java.util.concurrent.Callable;

final class FatalExceptionCallable implements Callable
{
	private v reporter;
	private Date date;
	private Thread thread;
	private Throwable throwable;

	FatalExceptionCallable(v serviceReporter, Date date, Thread thread, Throwable throwable)
	{
		reporter = serviceReporter;
		this.date = date;
		this.thread = thread;
		this.throwable = throwable;
	}

	@Override
	public final Object call()
		throws Exception
	{
		reporter.recordFatalException(date, thread, throwable);
		return null;
	}
}
