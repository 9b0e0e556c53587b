/*
 * Checks the bridge thread that runs driver methods and the pool that shares one project per file
 * among connections. Runner stands in for a driver method: depending on the code it throws or
 * reports the thread it ran on. The bridge tests expect results and exceptions to come back to the
 * caller and the bridge to keep serving afterwards. The pool test opens and closes connections by
 * absolute and relative path and watches which Project each one gets.
 */
package es.vallavan.roads.quadri.fmap;

import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriTestSupport;
import es.vallavan.roads.quadri.fmap.threadsBridge.ExecutionException;
import es.vallavan.roads.quadri.fmap.threadsBridge.MethodRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * The thread bridge every driver call goes through, and the pool that shares one project per
 * file between connections.
 */
public class ThreadBridgeAndPoolTest extends TestCase {

	private static class Runner extends MethodRunner {
		/**
		 * Code 1 throws the bridge's checked ExecutionException, codes 2 and 3 throw runtime
		 * exceptions, and any other code returns the thread that ran the method.
		 */
		public Object runMethod(short methodCode, ArrayList<Object> params) throws ExecutionException {
			if (methodCode == 1)
				throw new ExecutionException(new IllegalStateException("failed on the bridge"));
			if (methodCode == 2)
				throw new IndexOutOfBoundsException("index on the bridge");
			if (methodCode == 3)
				throw new NullPointerException("null on the bridge");
			return Thread.currentThread();
		}

		Object call(short methodCode) throws ExecutionException {
			// Passes null parameters, which runMethod never reads.
			return delegateRun(methodCode, null);
		}
	}

	public void testCallsRunOnTheBridgeThreadAndTheirExceptionsComeBack() throws Exception {
		Runner runner = new Runner();
		// Code 0 returns the running thread, which must be the shared bridge thread and not the
		// caller's.
		assertSame(QuadriFileConnection.getThreadBridge().getThread(), runner.call((short) 0));
		try {
			runner.call((short) 1);
			fail();
		} catch (ExecutionException e) {
			assertEquals("failed on the bridge", e.getCause().getMessage());
		}
	}

	/**
	 * Each call runs on its own thread with a 5 second limit, so a bridge that never answers fails
	 * the test instead of hanging it. The runtime exception arrives two causes deep: FutureTask
	 * wraps the bridge's exception, which wraps the original.
	 */
	public void testRuntimeExceptionsComeBackAndTheBridgeGoesOn() throws Exception {
		final Runner runner = new Runner();
		for (final short code : new short[] { 2, 3 }) {
			FutureTask<Object> call = new FutureTask<Object>(() -> runner.call(code));
			new Thread(call).start();
			try {
				call.get(5, TimeUnit.SECONDS);
				fail();
			} catch (java.util.concurrent.ExecutionException e) {
				assertTrue(e.getCause().getCause().getMessage().endsWith("on the bridge"));
			}
		}
		// After the two runtime exceptions the same bridge thread must still answer.
		assertSame(QuadriFileConnection.getThreadBridge().getThread(), runner.call((short) 0));
	}

	public void testOneProjectPerFileReleasedWithItsLastConnection() throws Exception {
		// A unique name under target gives a relative path that resolves to the same file as the
		// absolute one.
		String relative = "target/pool-" + System.nanoTime() + ".gdi";
		File file = new File(relative);
		java.nio.file.Files.copy(QuadriTestSupport.copySample().toPath(), file.toPath());
		QuadriFileConnection first = connect(file.getAbsolutePath());
		QuadriFileConnection second = connect(relative);
		// A relative and an absolute path to one file must share one Project.
		assertSame(first.getProject(), second.getProject());
		first.close();
		QuadriFileConnection third = connect(file.getAbsolutePath());
		assertSame(second.getProject(), third.getProject());
		// Closed twice, the second connection still leaves the project to the third.
		second.close();
		second.close();
		assertTrue(second.isClosed());
		QuadriFileConnection fourth = connect(file.getAbsolutePath());
		Project project = third.getProject();
		assertSame(project, fourth.getProject());
		third.close();
		fourth.close();
		// Only after every open connection is closed does a new connection get a fresh Project.
		assertNotSame(project, connect(file.getAbsolutePath()).getProject());
	}

	private static QuadriFileConnection connect(String path) throws Exception {
		QuadriFileConnection connection = new QuadriFileConnection();
		connection.setDataConnection("quadriFileDB:" + path, "", "");
		return connection;
	}
}
