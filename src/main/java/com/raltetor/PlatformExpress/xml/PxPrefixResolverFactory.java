package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpressImpl.xml.PxPrefixResolverFactoryImpl;

/**
 * Factory for the prefix resolvers used to resolve namespace references.
 */
public abstract class PxPrefixResolverFactory
   {
   /**
    * Static constructor to allow the creating of PxPrefixResolverFactory classes.
    */
   public static PxPrefixResolverFactory newInstance()
      {
      // Builds a new PxPrefixResolverFactoryImpl on every call, so no factory is shared between
      // callers, and this package depends directly on that implementation class.
      return new PxPrefixResolverFactoryImpl();
      }

   /**
    * Returns a prefix set holding the default prefixes.
    */
   public abstract PxPrefixSet newDefaultResolver();

   /**
    * Returns an empty prefix set.
    */
   public abstract PxPrefixSet newPrefixSet();

   /**
    * Returns a resolver which resolves prefixes from the context node.
    */
   public abstract PxPrefixResolver newContextPrefixResolver();
   }
