// Replacement of the Quadri client library: a point, as Project.getSpatialBounds fills it.
package es.vallavan.roads.quadri.values;

public class PointValue {
	private double x, y, z;

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}
}
