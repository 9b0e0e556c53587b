/*
 * Runs queued method calls one at a time on a single worker thread and returns their results by
 * execution ID. enqueueMethod takes the next ID from a counter, appends the call and wakes the
 * worker. run takes calls from the head of the queue, stores each return value or exception in the
 * result map under its ID, then notifies the calling object. Callers poll hasResult and then take
 * the value with getResult, which also removes it.
 */
package es.vallavan.roads.quadri.fmap.threadsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clase puente para encolar las llamadas de métodos entre threads, de forma
 * que todas se ejecuten en un único thread.
 * 
 * 
 */
public class ThreadBridge implements Runnable {

	/**
	 * IDs start at 0 and grow by one for each enqueued call.
	 */
	private volatile long executionID = 0;
	private List<QueuedMethod> methodQueue = Collections.synchronizedList(new ArrayList<QueuedMethod>());
	private Map<Long,Object> resultQueue = new HashMap<Long, Object>();
	/**
	 * Static, so getThread reports the thread most recently started by any bridge.
	 */
	private static Thread thread = null;
	/**
	 * Makes start act only once per bridge; later calls do nothing.
	 */
	private boolean started = false;

	public void start()
	{
		if (!started)
		{
			started = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	public Thread getThread()
	{
		return thread;
	}

	public void run() 
	{
		while (true)
		{
			try
			{
				if (methodQueue.size() > 0)
				{
					// Taking the head first runs calls in the order they were enqueued.
					QueuedMethod qm = methodQueue.get(0);
					methodQueue.remove(0);

					Object result;
					try
					{
						result = qm.object.runMethod(qm.methodCode, qm.params);
					}
					catch(ExecutionException ex)
					{
						// Stored as the result itself; delegateRun rethrows it on the caller's
						// thread.
						result = ex;
					}
					catch(RuntimeException ex)
					{
						// Stored the same way, so the caller gets it and this thread goes on.
						result = new ExecutionException(ex);
					}

					synchronized (resultQueue)
					{
						// The result is stored before the notify below, so a woken caller's
						// hasResult check finds it.
						resultQueue.put(new Long(qm.executionID.longValue()), result);
					}

					// Despertamos al executor
					synchronized (qm.object)
					{
						// The caller waits on its own runner object in delegateRun, so that object
						// is what gets notified.
						qm.object.notifyAll();
					}
				}
				else
				{
					// No queda ninguna llamada más, así que nos dormimos...
					synchronized (this)
					{
						// Rechecked under the lock that enqueueMethod notifies on, so a call added
						// after the earlier size check is not missed.
						if (methodQueue.size() == 0)
						{
							try
							{
								this.wait();
							}
							catch(InterruptedException ex) {}
						}
					}
				}
			}
			catch (ConcurrentModificationException ex) {
						
			}
			catch (IndexOutOfBoundsException ex) 
			{
				
			}
		}
	}

	public long enqueueMethod(QueuedMethod qm)
	{
		long execID;
		synchronized(this)
		{
			// The lock keeps two callers from getting the same ID, since ++ on a volatile field is
			// not atomic.
			execID = executionID++;
		}

		qm.executionID = new Long(execID);
		methodQueue.add(qm);

		synchronized (this)
		{
			this.notifyAll();
		}
		
		return execID;
	}

	public boolean hasResult(Long executionID) 
	{
		synchronized (resultQueue)
		{
			if (resultQueue.containsKey(executionID))
				return true;
		}
		return false;
	}

	public Object getResult(Long executionID)
	{
		Object result = null;
		
		synchronized (resultQueue) {
			if (resultQueue.containsKey(executionID))
			{
				result = resultQueue.get(executionID);
				// Removed here, so a second getResult for the same ID returns null, as does an ID
				// with no result yet.
				resultQueue.remove(executionID);
			}
		}
		
		return result;
	}
}
