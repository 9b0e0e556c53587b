package es.vallavan.roads.quadri.fmap;

import es.vallavan.roads.quadri.QuadriTestSupport;
import es.vallavan.roads.quadri.fmap.threadsBridge.ExecutionException;
import es.vallavan.roads.quadri.fmap.threadsBridge.MethodRunner;

import java.io.File;
import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * The thread bridge every driver call goes through, and the pool that shares one project per
 * file between connections.
 */
public class ThreadBridgeAndPoolTest extends TestCase {

	private static class Runner extends MethodRunner {
		public Object runMethod(short methodCode, ArrayList<Object> params) throws ExecutionException {
			if (methodCode == 1)
				throw new ExecutionException(new IllegalStateException("failed on the bridge"));
			return Thread.currentThread();
		}

		Object call(short methodCode) throws ExecutionException {
			return delegateRun(methodCode, null);
		}
	}

	public void testCallsRunOnTheBridgeThreadAndTheirExceptionsComeBack() throws Exception {
		Runner runner = new Runner();
		assertSame(QuadriFileConnection.getThreadBridge().getThread(), runner.call((short) 0));
		try {
			runner.call((short) 1);
			fail();
		} catch (ExecutionException e) {
			assertEquals("failed on the bridge", e.getCause().getMessage());
		}
	}

	public void testOneProjectPerFileReleasedWithItsLastConnection() throws Exception {
		String relative = "target/pool-" + System.nanoTime() + ".gdi";
		File file = new File(relative);
		java.nio.file.Files.copy(QuadriTestSupport.copySample().toPath(), file.toPath());
		QuadriFileConnection first = connect(file.getAbsolutePath());
		QuadriFileConnection second = connect(relative);
		assertSame(first.getProject(), second.getProject());
		first.close();
		QuadriFileConnection third = connect(file.getAbsolutePath());
		assertSame(second.getProject(), third.getProject());
		second.close();
		third.close();
		assertNotSame(third.getProject(), connect(file.getAbsolutePath()).getProject());
	}

	private static QuadriFileConnection connect(String path) throws Exception {
		QuadriFileConnection connection = new QuadriFileConnection();
		connection.setDataConnection("quadriFileDB:" + path, "", "");
		return connection;
	}
}
