/*
 * Resolves XPath extension function calls for Xalan. extFunction(FuncExtFunction, Vector) looks up
 * the call's namespace in a static cache, filling the cache on first use, then instantiates the
 * class named by the function's local name, passes it the argument expressions and executes it
 * against the stored context. Only the namespace held in namespaceUri maps to any classes: the
 * member classes of XPathSpiritQualifiedExtensions that extend FuncExtFunction. The other
 * ExtensionsProvider methods report nothing as available and return null. setContext must run
 * before extFunction, because execute receives whatever context was last stored.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.XPathSpiritQualifiedExtensions;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.xpath.Expression;
import org.apache.xpath.ExtensionsProvider;
import org.apache.xpath.XPathContext;
import org.apache.xpath.functions.FuncExtFunction;
import org.apache.xpath.functions.WrongNumberArgsException;

public class PxExtensionProviderImpl implements ExtensionsProvider {

	private XPathContext context;
	/**
	 * Shared by all instances and keyed by namespace; namespaces without functions are stored as
	 * empty maps, so repeat lookups skip the class scan.
	 */
	private static Map<String, Map<String,Class>> functionCache = new HashMap<String, Map<String,Class>>();
	private static final String namespaceUri = decode(76, toXorChars(
					"".intern()
					));

	/**
	 * Keys are simple class names, so a call to function foo resolves to a nested class named foo;
	 * any other namespace gets an empty map.
	 */
	private Map<String,Class> loadFunctions(String strNamespace) {
		Map<String, Class> functions = new HashMap<String,Class>();
		if (namespaceUri.equals(strNamespace)) {
			// getClasses returns the public member classes, including inherited ones.
			Class[] classes = XPathSpiritQualifiedExtensions.class.getClasses();
			for (Class c : classes) {
				if (FuncExtFunction.class.isAssignableFrom(c)) {
					functions.put(c.getSimpleName(), c);
				}
			}
		}
		return functions;
	}
	
	public void setContext(XPathContext context) {
		this.context = context;
	}

	public boolean functionAvailable(String arg0, String arg1)
			throws TransformerException {
		return false;
	}

	public boolean elementAvailable(String arg0, String arg1)
			throws TransformerException {
		return false;
	}

	public Object extFunction(String arg0, String arg1, Vector arg2,
			Object arg3) throws TransformerException {
		return null;
	}
	
	public Object extFunction(FuncExtFunction function, Vector vec)
			throws TransformerException {
		Object retVal = null;
		String namespace = function.getNamespace();
		String typeName = function.getFunctionName();
		
		Map<String,Class> classes = functionCache.get(namespace);
		if (classes==null) {
			classes = loadFunctions(namespace);
			functionCache.put(namespace, classes);
		}
		
		// An unknown function name leaves retVal null, which is what the caller receives.
		Class clazz = classes.get(typeName);
		if (clazz!=null) {
			FuncExtFunction def = null;
			try {
				// Needs an accessible no-argument constructor; instantiation errors are only
				// logged.
				def = (FuncExtFunction) clazz.newInstance();
			} catch (InstantiationException e) {
				PxLog.exception(this, e);
			} catch (IllegalAccessException e) {
				PxLog.exception(this, e);
			}
			setArguments(vec, def);
			retVal = def.execute(context);
		} 

		return retVal;
	}
	
	/**
	 * Sets arguments by position, 0 to n-1. Each vector element must be an Expression, and a
	 * WrongNumberArgsException is logged while the loop moves on to the next index.
	 */
	private void setArguments(Vector<? extends Object> vec, FuncExtFunction def) {
		int i = 0;
	  for(Object ex : vec) {
	    try {
	      def.setArg((Expression)ex, i);
		  } catch (WrongNumberArgsException e) {
		    PxLog.exception(this, e);
		  }
		  i++;
	  }
	}

	private static char[] toXorChars(String inString) {
			char[] outChars = inString.toCharArray();
			if (outChars.length < 2)
			outChars[0] ^= 30;
			return outChars;
		}

	/**
	 * Same scheme as in the element class, with its own seven constants repeating by position
	 * modulo 7.
	 */
	private static String decode(int inXor, char[] inChars) {
			int i = 0;
			for (int j=inChars.length; j >i; i++) {
				switch (i % 7) {
		case 0:
			inChars[i] ^= (char)(inXor ^ (char)108);
				break;
		case 1:
			inChars[i] ^= (char)(inXor ^ (char)107);
				break;
		case 2:
			inChars[i] ^= (char)(inXor ^ (char)74);
				break;
		case 3:
			inChars[i] ^= (char)(inXor ^ (char)84);
				break;
		case 4:
			inChars[i] ^= (char)(inXor ^ (char)98);
				break;
		case 5:
			inChars[i] ^= (char)(inXor ^ (char)45);
				break;
		default:
			inChars[i] ^= (char)(inXor ^ (char)30);
			}
			}
			return new String(inChars).intern();
		}
}
