package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.px.common.Path;
import com.raltetor.px.common.PxEntityResolver;

import java.io.File;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DocumentLocation {

	public DocumentLocation() {
	}

	public DocumentLocation(String pathname, Path path) {

		super();

		this.path = path;
		File f = new File(pathname).getAbsoluteFile();
		this.directory = f.getParentFile().toString();
		this.fileName = f.getName();
	}

	public String getPathname() {
		return directory != null && fileName != null ? directory + File.separatorChar + fileName
				: null;
	}

	public String resolvePath(String relLocation) {
		return getEntityResolver().resolvePath(relLocation);
	}

	public PxEntityResolver getEntityResolver() {
		if (entityResolver == null) {
			entityResolver = new PxEntityResolver(getPathname(), path);
		}
		return entityResolver;
	}

	public String getLocation() {
		return directory;
	}

	public void link(Document document) {
		((DocumentImpl) document).setUserData(linkKey, this, null);
	}

	public static DocumentLocation getDocumentLocation(Node node) {
		Document document, linkDocument;
		if (node instanceof Document) {
			document = (Document) node;
		} else {
			document = node.getOwnerDocument();
		}
		linkDocument = document;
		DocumentLocation dl = (DocumentLocation) ((NodeImpl) document)
				.getUserData(keys[1]);
		if (dl == null) {
			dl = new DocumentLocation();
			dl.link(linkDocument);
		}
		return dl;
	}

	private Path path;
	private PxEntityResolver entityResolver;
	private String directory;
	private String fileName;

	/*
	 * Keys under which the location is stored as document user data.
	 */
	private static final String linkKey;
	private static final String[] keys;

	static {
		// The keys are packed as length-prefixed chunks, each one encoded
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000b';
		int pos = -1;
		while (true) {
			pos++;
			String key = decode(79, toKeyChars(packed.substring(pos, pos + chunkLength)));
			decoded[count++] = key;
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		keys = decoded;
		linkKey = keys[0];
	}

	static private String decode(int k, char z[]) {
		final int l = z.length;
		for (int i = 0; i < l; ++i) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 118;
				break;
			case 1:
				mask = 27;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 47;
				break;
			case 4:
				mask = 13;
				break;
			case 5:
				mask = 38;
				break;
			default:
				mask = 71;
				break;
			}
			z[i] ^= k ^ mask;
		}
		return new String(z).intern();
	}

	/** Single character chunks get an extra mask on their only character */
	static private char[] toKeyChars(String encoded) {
		char[] z = encoded.toCharArray();
		if (z.length < 2)
			z[0] ^= 71;
		return z;
	}
}
