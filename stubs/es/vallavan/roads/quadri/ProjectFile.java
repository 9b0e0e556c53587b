// Replacement of the Quadri client library: reads and writes a project file.
package es.vallavan.roads.quadri;

import es.vallavan.roads.quadri.QuadriConstants.AttributeValueType;
import es.vallavan.roads.quadri.QuadriConstants.ExtentType;
import es.vallavan.roads.quadri.QuadriConstants.NetElementType;
import es.vallavan.roads.quadri.QuadriConstants.RefLinkPartType;
import es.vallavan.roads.quadri.QuadriConstants.SpatialType;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/*
 * The project file: XML, read and written with the JDK's DOM parser.
 *
 * <quadriProject>
 *   <featureType id name>                 holds, each with id, name and type (a QuadriConstants name):
 *     <attributeType type=AttributeValueType>     ENUM_T: <enumValue>text</enumValue> children
 *     <spatialAttributeType type=SpatialType/>
 *     <locationalAttributeType type=ExtentType>   LIST_OF_EXTENTS_T: nested locationalAttributeType
 *   <netElementType id name type=NODE_T|LINK_T>   spatialAttributeType, <portType id name/>,
 *                                                 <refLinkPartType id name type=REFLINK_PART_T/>
 *   <feature id type=feature type name>
 *     <attribute name=attribute type name>value</attribute>   empty: unset; association role: the
 *                       feature ids; dates yyyy-MM-dd or yyyy-MM-ddTHH:mm:ss; TIME_T milliseconds
 *     <spatialAttribute type=name>   holds <points>, <curve> or <surface> elements (as its type is),
 *                                    each with the text "x y[ z], x y[ z], ..."
 *     <locationalAttribute type=name netElement=id location=.. | start=.. end=..>  a list: nested ones
 *   <netElement id type=net element type name>
 *     spatialAttribute, <port id type=port type name joined="port ids"/>,
 *     <refLinkPart type=name startPort=id endPort=id> spatialAttribute (the link's curve) </refLinkPart>
 *
 * Types are named within their owner, objects are referred to by id. Ids are positive and
 * unique in the file; an object without id gets a new one. Point, curve and surface types are
 * not written: each spatial attribute type has one, of its kind.
 */
final class ProjectFile {
	private final Project project;
	private final Map<Long, Model.Obj> ids = new HashMap<Long, Model.Obj>();
	private final List<Model.Obj> noId = new ArrayList<Model.Obj>();
	private final Map<Long, Model.Port> ports = new HashMap<Long, Model.Port>();
	private final List<Object[]> links = new ArrayList<Object[]>();

	private ProjectFile(File file) {
		project = new Project(file);
	}

	static Project read(File file) throws NvdbClientException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = factory.newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception ex) {
			throw new NvdbClientException("Not a Quadri project: " + file + " (" + ex.getMessage() + ")", ex);
		}
		if (!root.getTagName().equals("quadriProject"))
			throw new NvdbClientException("Not a Quadri project: " + file + " (its root is <" + root.getTagName() + ">)");
		ProjectFile reader = new ProjectFile(file);
		try {
			reader.readProject(root);
		} catch (RuntimeException ex) {
			throw new NvdbClientException("Not a Quadri project: " + file + " (" + ex + ")", ex);
		}
		return reader.project;
	}

	private void readProject(Element root) throws NvdbClientException {
		for (Element e : kids(root, "featureType")) {
			Model.Type t = type(e, null);
			for (Element a : kids(e, "attributeType")) {
				Model.Type at = type(a, AttributeValueType.class);
				for (Element v : kids(a, "enumValue"))
					at.enumValues.add(id(new Model.Type(v.getTextContent(), null), v));
				t.attributes.add(at);
			}
			for (Element s : kids(e, "spatialAttributeType"))
				t.spatial.add(spatialType(s));
			for (Element l : kids(e, "locationalAttributeType"))
				t.located.add(locatedType(l));
			project.featureTypes.add(t);
		}
		for (Element e : kids(root, "netElementType")) {
			Model.Type t = type(e, NetElementType.class);
			for (Element s : kids(e, "spatialAttributeType"))
				t.spatial.add(spatialType(s));
			for (Element p : kids(e, "portType"))
				t.ports.add(type(p, null));
			for (Element p : kids(e, "refLinkPartType"))
				t.parts.add(type(p, RefLinkPartType.class));
			project.netElementTypes.add(t);
		}
		for (Element e : kids(root, "feature")) {
			Model.Feature f = id(new Model.Feature(), e);
			f.type = named(project.featureTypes, e, "type", "feature type");
			for (Element a : kids(e, "attribute")) {
				Model.Attr attr = id(new Model.Attr(), a);
				attr.type = named(f.type.attributes, a, "name", "attribute type of " + f.type.name);
				attr.value = value(attr.type, a);
				f.attributes.add(attr);
			}
			for (Element s : kids(e, "spatialAttribute"))
				f.spatial.add(spatial(s, f.type.spatial));
			for (Element l : kids(e, "locationalAttribute"))
				f.located.add(located(l, f.type.located));
			project.features.add(f);
		}
		for (Element e : kids(root, "netElement")) {
			Model.NetElement n = id(new Model.NetElement(), e);
			n.type = named(project.netElementTypes, e, "type", "net element type");
			for (Element s : kids(e, "spatialAttribute"))
				n.spatial.add(spatial(s, n.type.spatial));
			for (Element p : kids(e, "port")) {
				Model.Port port = id(new Model.Port(), p);
				port.owner = n;
				port.type = portType(n.type, p);
				if (!p.getAttribute("id").isEmpty())
					ports.put(port.id, port);
				for (String joined : words(p.getAttribute("joined")))
					links.add(new Object[] { port, joined, p });
				n.ports.add(port);
			}
			for (Element p : kids(e, "refLinkPart")) {
				Model.Part part = id(new Model.Part(), p);
				part.owner = n;
				part.type = named(n.type.parts, p, "type", "reflink part type of " + n.type.name);
				for (String end : new String[] { "startPort", "endPort" })
					if (!p.getAttribute(end).isEmpty())
						links.add(new Object[] { part, end, p });
				for (Element s : kids(p, "spatialAttribute"))
					part.spatial.add(spatial(s, n.type.spatial));
				n.parts.add(part);
			}
			project.netElements.add(n);
		}
		for (Object[] link : links) {
			Element e = (Element) link[2];
			if (link[0] instanceof Model.Port) {
				Model.Port a = (Model.Port) link[0], b = port((String) link[1], e);
				if (!a.joined.contains(b)) {
					a.joined.add(b);
					b.joined.add(a);
				}
			} else {
				Model.Part part = (Model.Part) link[0];
				Model.Port p = port(e.getAttribute((String) link[1]), e);
				if (p.owner != part.owner)
					throw fail(e, "port " + p.id + " is not a port of net element " + part.owner.id);
				if (link[1].equals("startPort"))
					part.start = p;
				else
					part.end = p;
			}
		}
		long max = 0;
		for (long id : ids.keySet())
			max = Math.max(max, id);
		for (Model.Obj o : noId)
			o.id = ++max;
		project.maxId = max;
	}

	private Model.Type type(Element e, Class<? extends Enum<?>> kinds) throws NvdbClientException {
		Enum<?> kind = null;
		if (kinds != null) {
			String name = need(e, "type");
			for (Enum<?> k : kinds.getEnumConstants())
				if (k.name().equals(name))
					kind = k;
			if (kind == null)
				throw fail(e, "'" + name + "' is not a " + kinds.getSimpleName());
		}
		return id(new Model.Type(need(e, "name"), kind), e);
	}

	private Model.Type spatialType(Element e) throws NvdbClientException {
		Model.Type t = type(e, SpatialType.class);
		Model.Type point = id(new Model.Type("point", null), null);
		String kind = t.kind.name();
		if (kind.startsWith("POINT")) {
			t.points.add(point);
		} else {
			Model.Type line = id(new Model.Type(kind.startsWith("CURVE") ? "curve" : "surface", null), null);
			line.points.add(point);
			(kind.startsWith("CURVE") ? t.curves : t.surfaces).add(line);
		}
		return t;
	}

	private Model.Type locatedType(Element e) throws NvdbClientException {
		Model.Type t = type(e, ExtentType.class);
		for (Element n : kids(e, "locationalAttributeType"))
			t.located.add(locatedType(n));
		return t;
	}

	private Model.Spatial spatial(Element e, List<Model.Type> types) throws NvdbClientException {
		Model.Spatial s = id(new Model.Spatial(), e);
		s.type = named(types, e, "type", "spatial attribute type");
		for (Element p : kids(e, "points")) {
			if (s.type.points.isEmpty())
				throw fail(p, s.type.name + " is " + s.type.kind + " and holds no points of its own");
			s.points.addAll(points(p, s.type.points.get(0)));
		}
		for (String tag : new String[] { "curve", "surface" }) {
			List<Model.Type> lineTypes = tag.equals("curve") ? s.type.curves : s.type.surfaces;
			for (Element c : kids(e, tag)) {
				if (lineTypes.isEmpty())
					throw fail(c, s.type.name + " is " + s.type.kind + " and holds no " + tag);
				Model.Line l = id(new Model.Line(), c);
				l.type = lineTypes.get(0);
				l.points.addAll(points(c, l.type.points.get(0)));
				(tag.equals("curve") ? s.curves : s.surfaces).add(l);
			}
		}
		return s;
	}

	private List<Model.Point> points(Element e, Model.Type type) throws NvdbClientException {
		List<Model.Point> points = new ArrayList<Model.Point>();
		for (String text : e.getTextContent().split(",")) {
			if (text.trim().isEmpty())
				continue;
			String[] c = words(text);
			if (c.length < 2 || c.length > 3)
				throw fail(e, "'" + text.trim() + "' is not a point 'x y' or 'x y z'");
			Model.Point p = id(new Model.Point(), null);
			p.type = type;
			p.x = number(c[0], e);
			p.y = number(c[1], e);
			p.z = c.length == 3 ? number(c[2], e) : 0;
			points.add(p);
		}
		return points;
	}

	private Model.Located located(Element e, List<Model.Type> types) throws NvdbClientException {
		Model.Located l = id(new Model.Located(), e);
		l.type = named(types, e, "type", "locational attribute type");
		if (l.type.kind == ExtentType.LIST_OF_EXTENTS_T) {
			for (Element n : kids(e, "locationalAttribute"))
				l.list.add(located(n, l.type.located));
			return l;
		}
		l.netElement = (long) number(need(e, "netElement"), e);
		if (l.type.kind == ExtentType.POINT_EXTENT_T)
			l.location = number(need(e, "location"), e);
		if (l.type.kind == ExtentType.LINE_EXTENT_T) {
			l.start = number(need(e, "start"), e);
			l.end = number(need(e, "end"), e);
		}
		return l;
	}

	/** The port type of that name of the element's type, else of any net element type. */
	private Model.Type portType(Model.Type elementType, Element e) throws NvdbClientException {
		String name = need(e, "type");
		for (Model.Type t : elementType.ports)
			if (t.name.equals(name))
				return t;
		for (Model.Type n : project.netElementTypes)
			for (Model.Type t : n.ports)
				if (t.name.equals(name))
					return t;
		throw fail(e, "no port type '" + name + "'");
	}

	private Model.Port port(String id, Element e) throws NvdbClientException {
		Model.Port p = ports.get((long) number(id, e));
		if (p == null)
			throw fail(e, "no port with id " + id);
		return p;
	}

	private Object value(Model.Type type, Element e) throws NvdbClientException {
		String text = e.getTextContent();
		AttributeValueType kind = (AttributeValueType) type.kind;
		boolean string = kind == AttributeValueType.STRING_T || kind == AttributeValueType.WSTRING_T;
		if (!string)
			text = text.trim();
		if (text.isEmpty())
			return null;
		try {
			switch (kind) {
			case INT_T: return Integer.valueOf(text);
			case DOUBLE_T: return Double.valueOf(text);
			case TIME_T: return Long.valueOf(text);
			case DATE_T: case SHORTDATE_T:
				return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd").parse(text);
			case BOOL_T:
				if (!text.equals("true") && !text.equals("false"))
					throw fail(e, "'" + text + "' is not true or false");
				return Boolean.valueOf(text);
			case CHAR_T:
				if (text.length() != 1)
					throw fail(e, "'" + text + "' is not one character");
				return text.charAt(0);
			case ENUM_T:
				for (Model.Type v : type.enumValues)
					if (v.name.equals(text))
						return text;
				throw fail(e, "'" + text + "' is not a value of " + type.name);
			case ASSOCIATIONS_ROLE_T:
				List<Long> features = new ArrayList<Long>();
				for (String id : words(text))
					features.add(Long.valueOf(id));
				return features;
			default: return text;
			}
		} catch (NumberFormatException ex) {
			throw fail(e, "'" + text + "' is not a " + kind + " value");
		} catch (ParseException ex) {
			throw fail(e, "'" + text + "' is not a date yyyy-MM-dd or yyyy-MM-ddTHH:mm:ss");
		}
	}

	/** Gives o the id of e, or puts it in the list of objects that get a new id at the end. */
	private <T extends Model.Obj> T id(T o, Element e) throws NvdbClientException {
		String id = e == null ? "" : e.getAttribute("id");
		if (id.isEmpty()) {
			noId.add(o);
			return o;
		}
		o.id = (long) number(id, e);
		if (o.id <= 0 || o.id != number(id, e))
			throw fail(e, "id " + id + " is not a positive whole number");
		if (ids.put(o.id, o) != null)
			throw fail(e, "id " + id + " is used twice");
		return o;
	}

	private static Model.Type named(List<Model.Type> types, Element e, String attribute, String what)
			throws NvdbClientException {
		String name = need(e, attribute);
		for (Model.Type t : types)
			if (t.name.equals(name))
				return t;
		throw fail(e, "no " + what + " '" + name + "'");
	}

	private static List<Element> kids(Element parent, String tag) {
		List<Element> kids = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag))
				kids.add((Element) n);
		return kids;
	}

	private static String need(Element e, String attribute) throws NvdbClientException {
		if (!e.hasAttribute(attribute))
			throw fail(e, "attribute '" + attribute + "' is missing");
		return e.getAttribute(attribute);
	}

	private static double number(String text, Element e) throws NvdbClientException {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException ex) {
			throw fail(e, "'" + text + "' is not a number");
		}
	}

	private static String[] words(String text) {
		text = text.trim();
		return text.isEmpty() ? new String[0] : text.split("\\s+");
	}

	private static NvdbClientException fail(Element e, String message) {
		String id = e.getAttribute("id").isEmpty() ? "" : " id=" + e.getAttribute("id");
		return new NvdbClientException("Bad Quadri project file, <" + e.getTagName() + id + ">: " + message);
	}

	// ---- writing

	static void write(Project project, File file) throws IOException {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception ex) {
			throw new IOException(ex);
		}
		Element root = add(doc, doc, "quadriProject");
		root.appendChild(doc.createComment(" Quadri project (file format of the replacement of the Quadri client library) "));
		for (Model.Type t : project.featureTypes) {
			Element e = type(doc, root, "featureType", t);
			for (Model.Type a : t.attributes) {
				Element ae = type(doc, e, "attributeType", a);
				for (Model.Type v : a.enumValues) {
					Element ve = add(doc, ae, "enumValue");
					ve.setAttribute("id", Long.toString(v.id));
					ve.setTextContent(v.name);
				}
			}
			for (Model.Type s : t.spatial)
				type(doc, e, "spatialAttributeType", s);
			for (Model.Type l : t.located)
				locatedType(doc, e, l);
		}
		for (Model.Type t : project.netElementTypes) {
			Element e = type(doc, root, "netElementType", t);
			for (Model.Type s : t.spatial)
				type(doc, e, "spatialAttributeType", s);
			for (Model.Type p : t.ports)
				type(doc, e, "portType", p);
			for (Model.Type p : t.parts)
				type(doc, e, "refLinkPartType", p);
		}
		for (Model.Feature f : project.features) {
			Element e = add(doc, root, "feature");
			e.setAttribute("id", Long.toString(f.id));
			e.setAttribute("type", f.type.name);
			for (Model.Attr a : f.attributes) {
				Element ae = add(doc, e, "attribute");
				ae.setAttribute("name", a.type.name);
				ae.setTextContent(text(project, a.value));
			}
			spatial(doc, e, f.spatial);
			for (Model.Located l : f.located)
				located(doc, e, l);
		}
		for (Model.NetElement n : project.netElements) {
			Element e = add(doc, root, "netElement");
			e.setAttribute("id", Long.toString(n.id));
			e.setAttribute("type", n.type.name);
			spatial(doc, e, n.spatial);
			for (Model.Port p : n.ports) {
				Element pe = add(doc, e, "port");
				pe.setAttribute("id", Long.toString(p.id));
				pe.setAttribute("type", p.type.name);
				StringBuilder joined = new StringBuilder();
				for (Model.Port o : p.joined)
					joined.append(joined.length() == 0 ? "" : " ").append(o.id);
				if (joined.length() > 0)
					pe.setAttribute("joined", joined.toString());
			}
			for (Model.Part p : n.parts) {
				Element pe = add(doc, e, "refLinkPart");
				pe.setAttribute("type", p.type.name);
				if (p.start != null)
					pe.setAttribute("startPort", Long.toString(p.start.id));
				if (p.end != null)
					pe.setAttribute("endPort", Long.toString(p.end.id));
				spatial(doc, pe, p.spatial);
			}
		}
		Path target = file.getAbsoluteFile().toPath();
		Path temp = Files.createTempFile(target.getParent(), file.getName(), ".tmp");
		try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
			Transformer out = TransformerFactory.newInstance().newTransformer();
			out.setOutputProperty(OutputKeys.INDENT, "yes");
			out.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			out.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.transform(new DOMSource(doc), new StreamResult(writer));
		} catch (Exception ex) {
			Files.deleteIfExists(temp);
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex.getMessage(), ex);
		}
		try {
			Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ex) {
			Files.deleteIfExists(temp);
			throw ex;
		}
	}

	private static Element add(Document doc, Node parent, String tag) {
		return (Element) parent.appendChild(doc.createElement(tag));
	}

	private static Element type(Document doc, Node parent, String tag, Model.Type t) {
		Element e = add(doc, parent, tag);
		e.setAttribute("id", Long.toString(t.id));
		e.setAttribute("name", t.name);
		if (t.kind != null)
			e.setAttribute("type", t.kind.name());
		return e;
	}

	private static void locatedType(Document doc, Node parent, Model.Type t) {
		Element e = type(doc, parent, "locationalAttributeType", t);
		for (Model.Type n : t.located)
			locatedType(doc, e, n);
	}

	private static void spatial(Document doc, Node parent, List<Model.Spatial> spatial) {
		for (Model.Spatial s : spatial) {
			Element e = add(doc, parent, "spatialAttribute");
			e.setAttribute("type", s.type.name);
			if (!s.points.isEmpty())
				add(doc, e, "points").setTextContent(coordinates(s.points));
			for (Model.Line l : s.curves)
				add(doc, e, "curve").setTextContent(coordinates(l.points));
			for (Model.Line l : s.surfaces)
				add(doc, e, "surface").setTextContent(coordinates(l.points));
		}
	}

	private static void located(Document doc, Node parent, Model.Located l) {
		Element e = add(doc, parent, "locationalAttribute");
		e.setAttribute("type", l.type.name);
		if (l.type.kind == ExtentType.LIST_OF_EXTENTS_T) {
			for (Model.Located n : l.list)
				located(doc, e, n);
			return;
		}
		e.setAttribute("netElement", Long.toString(l.netElement));
		if (l.type.kind == ExtentType.POINT_EXTENT_T)
			e.setAttribute("location", number(l.location));
		if (l.type.kind == ExtentType.LINE_EXTENT_T) {
			e.setAttribute("start", number(l.start));
			e.setAttribute("end", number(l.end));
		}
	}

	private static String coordinates(List<Model.Point> points) {
		StringBuilder text = new StringBuilder();
		for (Model.Point p : points) {
			text.append(text.length() == 0 ? "" : ", ").append(number(p.x)).append(' ').append(number(p.y));
			if (p.z != 0)
				text.append(' ').append(number(p.z));
		}
		return text.toString();
	}

	private static String number(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
	}

	/** The text of an attribute value; an association role keeps only the features that still exist. */
	private static String text(Project project, Object value) {
		if (value == null)
			return "";
		if (value instanceof List) {
			StringBuilder ids = new StringBuilder();
			for (Object id : (List<?>) value)
				if (project.feature((Long) id) != null)
					ids.append(ids.length() == 0 ? "" : " ").append(id);
			return ids.toString();
		}
		if (value instanceof Date) {
			Calendar c = Calendar.getInstance();
			c.setTime((Date) value);
			boolean day = c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0;
			return new SimpleDateFormat(day ? "yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss").format((Date) value);
		}
		return value.toString();
	}
}
