/*
 * Builds XPath prefix resolvers from a context node, and makes instances of this class compare
 * equal by routing equality and hashing through one shared canonical instance.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xml.utils.PrefixResolverDefault;
import org.w3c.dom.Node;

public class ContextResolverImpl implements PxPrefixResolverInternal {

	@Override
	public PrefixResolver getResolver(Node contextNode) {
		return new PrefixResolverDefault(contextNode);
	}

	static ContextResolverImpl instance;

	@Override
	public PxPrefixResolverInternal intern() {
		// The first instance interned becomes canonical for all later callers.
		if (instance == null) {
			instance = this;
		}
		return instance;
	}

	@Override
	public int hashCode() {
		if (this == instance)
			return super.hashCode();
		return intern().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		try {
			// A null or non-matching argument throws and yields false.
			return ((PxPrefixResolverInternal) o).intern() == intern();
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			PxLog.exception(this, e);
			return null;
		}
	}
}
