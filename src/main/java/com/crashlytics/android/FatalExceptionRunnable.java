/*
 * Runnable form of one fatal-exception record. run() passes the stored date, thread and throwable
 * to writeFatalException only while reporter.m.get() returns false, and does nothing otherwise.
 */
package com.crashlytics.android;

import java.util.Date;

final class FatalExceptionRunnable implements Runnable
{
	private v reporter;
	private Date date;
	private Thread thread;
	private Throwable throwable;

	FatalExceptionRunnable(v serviceReporter, Date date, Thread thread, Throwable throwable)
	{
		reporter = serviceReporter;
		this.date = date;
		this.thread = thread;
		this.throwable = throwable;
	}

	@Override
	public final void run()
	{
		if (!reporter.m.get())
		{
			reporter.writeFatalException(date, thread, throwable);
		}
	}
}
