// Replacement of the Quadri client library: the workspace of the projects opened from files.
package es.vallavan.roads.quadri;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorkSpaceManager {
	private static final WorkSpaceManager INSTANCE = new WorkSpaceManager();
	private final List<Project> projects = new ArrayList<Project>();

	public static WorkSpaceManager getInstance() {
		return INSTANCE;
	}

	/** Reads the project file at path (see ProjectFile for the format) into memory. */
	public synchronized Project openPersistentProject(String path) throws NvdbClientException {
		if (path == null || !new File(path).isFile())
			throw new NvdbClientException("No such Quadri file: " + path);
		Project project = ProjectFile.read(new File(path));
		projects.add(project);
		return project;
	}

	/** Takes the project out of the workspace; unsaved changes are dropped with it. */
	public synchronized void removeProject(Project project) {
		projects.remove(project);
	}
}
