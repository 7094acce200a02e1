package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpressImpl.xml.PxXSLTTransformerImpl;

/**
 * Factory for obtaining a PxXSLTTransformer instance, a class which can be used
 * to transform an XML document into another format.
 *
 * It is also possible to specify a set of parameters which should be made available
 * to the transform.
 * 
 * @see PxXSLTTransformer
 */
public class PxXSLTTransformerFactory
   {
   /**
    * Create an PxXSLTTransformer instance based on the data.
    * 
    * @param xsltName The fully qualified path of the transform xslt.
    * @return The transformer instance which we would like to invoke.
    */
   public static PxXSLTTransformer getTransformer( String xsltName )
   	{
      return new PxXSLTTransformerImpl( xsltName, null );
   	}

   /**
    * Create an PxXSLTTransformer instance based on the data.
    * 
    * @param xsltName The fully qualified path of the transform xslt.
    * @param map A parameter list containing values that should be made
    *        available to the transform.
    * @return The transformer instance which we would like to invoke.
    */
   public static PxXSLTTransformer getTransformer( String xsltName, PxParameterList map )
      {
      return new PxXSLTTransformerImpl( xsltName, map );
      }
   }
