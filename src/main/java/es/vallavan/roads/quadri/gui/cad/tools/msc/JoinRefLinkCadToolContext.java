package es.vallavan.roads.quadri.gui.cad.tools.msc;

import es.vallavan.roads.quadri.gui.cad.tools.JoinRefLinkCadTool;

import java.awt.event.InputEvent;

/**
 * State machine of JoinRefLinkCadTool. The tool waits for the union point: each click runs the
 * tool's addPoint, with the state the click came from as the previous state.
 */
public class JoinRefLinkCadToolContext {

	public static class JoinRefLinkCadToolState {
		private String name;

		JoinRefLinkCadToolState(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static final JoinRefLinkCadToolState UNION_POINT = new JoinRefLinkCadToolState("JoinRefLink.UnionPoint");

	private JoinRefLinkCadTool owner;
	private JoinRefLinkCadToolState state = UNION_POINT;
	private JoinRefLinkCadToolState previousState = UNION_POINT;

	public JoinRefLinkCadToolContext(JoinRefLinkCadTool owner) {
		this.owner = owner;
	}

	public void addPoint(double x, double y, InputEvent event) {
		previousState = state;
		owner.addPoint(x, y, event);
		state = UNION_POINT;
	}

	public void addValue(double d) {
		previousState = state;
		owner.addValue(d);
	}

	public void addOption(String s) {
		previousState = state;
		owner.addOption(s);
	}

	public JoinRefLinkCadToolState getState() {
		return state;
	}

	public JoinRefLinkCadToolState getPreviousState() {
		return previousState;
	}
}
