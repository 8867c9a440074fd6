/*
 * Wraps a Callback in an AsyncTask that runs doInBackground on a worker thread and passes the
 * result to onPostExecute. A RuntimeException thrown in the background is held and rethrown on the
 * post-execute side instead. Tasks run on the platform's default executor or on a shared pool that
 * copies its sizes but has an unbounded queue.
 */
package com.torberex.gma.client;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTasksFactory {
	
	public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

	static {
		final ThreadPoolExecutor DEFAULT_EXECUTOR = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor never grows past its core
		// size, so extra tasks wait in the queue rather than get new threads.
		final BlockingQueue<Runnable> QUEUE = new LinkedBlockingQueue<Runnable>();

		/**
		 * This pool ignore the maximumSize (MAXIMUM_POOL_SIZE) !!!
		 */
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
				DEFAULT_EXECUTOR.getCorePoolSize(),
				DEFAULT_EXECUTOR.getMaximumPoolSize(),
				DEFAULT_EXECUTOR.getKeepAliveTime(TimeUnit.SECONDS),
				TimeUnit.SECONDS, QUEUE);
	}

	public interface Callback<Params, Result> {
		Result doInBackground(Params... params);
		void onPostExecute(final Result result);
	}

	public static <Params, Result> AsyncTask<Params, Void, Result> create(
			final Callback<Params, Result> callback) {
		return new AsyncTask<Params, Void, Result>() {
			// Holds the exception caught on the worker thread so it can be rethrown in
			// onPostExecute; the result is then null.
			private RuntimeException mException = null;

			@Override
			protected Result doInBackground(Params... params) {
				Result result = null;
				try {
					result = callback.doInBackground(params);
				} catch (RuntimeException e) {
					mException = e;
				}
				return result;
			}

			@Override
			public void onPostExecute(final Result result) {
				super.onPostExecute(result);
				// Rethrown after the super call, and callback.onPostExecute is skipped.
				if (mException != null) {
					throw mException;
				}
				callback.onPostExecute(result);
			}

		};
	}

	public static <Params, Result> void createAndExecuteOnExecutor(
			final Callback<Params, Result> callback, Params... params) {
		// Runs on the shared pool above instead of the default executor.
		final AsyncTask<Params, Void, Result> asyncTask = create(callback);

		/* will execute on custom THREAD_POOL_EXECUTOR */
		asyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	public static <Params, Result> void createAndExecute(
			final Callback<Params, Result> callback, Params... params) {
		/* will execute on default THREAD_POOL_EXECUTOR */
		create(callback).execute(params);
	}

}
