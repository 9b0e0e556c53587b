package es.vallavan.roads.quadri.fmap;

import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.WorkSpaceManager;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.threadsBridge.ExecutionException;
import es.vallavan.roads.quadri.fmap.threadsBridge.MethodRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class holds a pool of references to opened
 * Quadri projects.
 */
public class ProjectPool extends MethodRunner{

	/**
	 * Dispatches the calls that addProject and removeProject pass through delegateRun. Every
	 * failure, including an unknown ID, comes back wrapped in ExecutionException.
	 */
	@SuppressWarnings("unchecked")
	public Object runMethod(short methodID, ArrayList<Object> params) throws ExecutionException {
		try {
			switch(methodID) {
			case METHOD_ADDPROJECT: return addProjectImpl((String)params.get(0));
			case METHOD_REMOVEPROJECT: removeProjectImpl((String)params.get(0));
				return null;
			default:
				throw new ExecutionException("Invalid method");
			}
		} catch(Exception ex) {
			throw new ExecutionException(ex);
		}
	}
	
	/**
	 * Keyed by project path. Each entry counts the connections currently sharing that opened
	 * project.
	 */
	private HashMap<String, ProjectRef> _connectionPool = new HashMap<String, ProjectRef>();
	
	private static final short METHOD_ADDPROJECT = 0;
	private static final short METHOD_REMOVEPROJECT = 1;
	
	public Project addProject(String projectPath) throws QuadriDriverException {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(projectPath);
		try {
			return (Project)delegateRun(METHOD_ADDPROJECT, params);
		} catch(ExecutionException ex) {
			throw new QuadriDriverException(ex);
		}
	}

	/**
	 * A path already in the pool returns the same Project and increments its count. A new path
	 * opens the project and starts its count at 1.
	 */
	public Project addProjectImpl(String projectPath) throws NvdbClientException {
		
		if (_connectionPool.containsKey(projectPath)) {
			ProjectRef ref = _connectionPool.get(projectPath);
			ref.count++;
			_connectionPool.put(projectPath, ref);
			return ref.project;
		} else {
			WorkSpaceManager manager = WorkSpaceManager.getInstance();
			Project quadriProject = manager.openPersistentProject(projectPath);
			ProjectRef ref = new ProjectRef();
			ref.count = 1;
			ref.project = quadriProject;
			_connectionPool.put(projectPath, ref);

			return quadriProject;
		}
	}
	
	public void removeProject(String projectPath) throws ExecutionException {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(projectPath);
		delegateRun(METHOD_REMOVEPROJECT, params);
	}
	

	/**
	 * Unknown paths are ignored. The project is removed from the pool and the workspace only when
	 * the count drops to zero. For example, two opens and one remove leave a count of 1 and the
	 * project stays open.
	 */
	public void removeProjectImpl(String projectPath) {
		ProjectRef ref = _connectionPool.get(projectPath);
		if (ref != null) {
			ref.count--;
			if (ref.count <= 0) {
				// we remove the reference to the opened project
				// and remove the project from the workspace
				_connectionPool.remove(projectPath);
				WorkSpaceManager manager = WorkSpaceManager.getInstance();
				manager.removeProject(ref.project);
			} else {
				_connectionPool.put(projectPath, ref);
			}
		}
	}

	/**
	 * This class holds a quadri project info for it's management
	 * It holds the project itself (to manage it), and a reference
	 * count (for checking if the project could be closed or not) 
	 */
	private class ProjectRef {
		int count;
		Project project;
	}
}
