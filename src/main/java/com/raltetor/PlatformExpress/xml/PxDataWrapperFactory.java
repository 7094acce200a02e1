package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;

/**
 * Factory class whose purpose is to instantiate PxElements which can help
 * you interface with the PlatformExpress environment.  PxDataWrapper objects
 * have been designed so that they can either be created from scratch or created
 * as references to existing data.
 *
 * If you are interested in mapping a PxSchemaElement to an actual work, you will 
 * use the newWrapper( PxDataNode ) method.  This method will return a corresponding 
 * PxElement which can be used to interface with the PlatformExpress environment.  
 *
 * Alternatively, you can obtain a PxElement by using the newWrapper( String ) method.
 * This method will accept XML as a String and create a corresponding PlatformExpress
 * XML Element.  Checks will be made to determine if the supplied XML is indeed valid 
 * to help combat errors up front.  
 *
 * @see PxPrefixResolver
 * @see PxElement
 *
 */
public abstract class PxDataWrapperFactory
   {

   // Shared state flag, read and updated by the XML exception classes.
   private static int initFlag = 0;

   static
      {
      if( probeInit() == 0 )
         setInitFlag(0x1F);
      }

   /**
    * Static constructor to allow the creating of PxDataWrapperFactory classes.
    *
    * @param schemaRoot  A schema root which is supported by this factory.
    *
    */
   public static PxDataWrapperFactory newInstance( String schemaRoot )
      {
      return newInstance( schemaRoot, null );
      }

   /**
    * Static constructor to allow the creating of PxDataWrapperFactory classes.
    *
    * @param schemaRoots  A list of supported schema roots to handle schema validations.
    *
    */
   public static PxDataWrapperFactory newInstance( String[] schemaRoots )
      {
      return newInstance( schemaRoots, null );
      }

   /**
    * Static constructor to allow the creating of PxDataWrapperFactory classes.
    *
    * @param schemaRoot  A schema root which is supported by this factory.
    * @param resolver  A PxPrefixResolver used to resolve namespace references
    *
    */
   public static PxDataWrapperFactory newInstance( String schemaRoot, PxPrefixResolver resolver )
      {
      return newInstance( 
         schemaRoot != null ? new String[] { schemaRoot } : new String[] {},
         resolver
         );
      }

   /**
    * Static constructor to allow the creating of PxDataWrapperFactory classes.
    *
    * @param schemaRoots  A list of supported schema roots to handle schema validations.
    * @param resolver  A PxPrefixResolver used to resolve namespace references
    *
    */
   public static PxDataWrapperFactory newInstance( String[] schemaRoots, PxPrefixResolver resolver )
      {
      return new PxDataWrapperFactoryImpl( schemaRoots, resolver );
      }

   /**
    * Returns a PxElement for the supplied PxDataNode based on its annotations.
    * The PxElement which is returned here will be based on either the 'type' of 
    * the PxDataNode  as represented in the corresponding scheme file, or will be
    * based on the calculated PxSchemaElement tag as located under the schema annotations.
    *
    * @param node  The PxDataNode we want to create an element for
    *
    */
   public abstract PxElement newWrapper( PxDataNode node );


   /**
    * Returns a PxElement for the supplied PxDataNode based on its annotations.
    * The PxElement which is returned here will be based on either the 'type' of 
    * the PxDataNode  as represented in the corresponding scheme file, or will be
    * based on the calculated PxSchemaElement tag as located under the schema annotations.
    *
    * @param node  The PxDataNode we want to create an element for
    * @param validate  Forcing the node to be written to the system
    *
    */
   public abstract PxElement newWrapper( PxDataNode node, boolean validate )
      throws PxXMLException;

   /**
    * Creates a schema-specific PxElement which maps to the same PxDataNode as the orignial.
    *
    * @param element A PxElement which we would like to map to another class.
    *
    */
   public abstract PxElement newWrapper( PxElement element );

   /**
    * Parses the passed modelXML to obtain a PxElement which we can use to hook
    * up to a PxDataNode.
    *
    * @param modelXML  The XML which we would like to create a PxElement for.
    *
    */
   public abstract PxElement newWrapper( String modelXML )
      throws PxXMLException;

   /**
    * Accessor for the PxPrefixResolver instance, which can be used to help handle
    * namespace resolution.
    * 
    */
   public abstract PxPrefixResolver getPrefixResolver();

   /**
    * Accessor for the schema roots as registered with the XML manager.  Using this 
    * method, it is possible to obtain the list of supported schemas.
    *
    */
   public abstract String[] getDeclaredSchemaRoots();

   /**
    * Sets the shared state flag.
    */
   public static void setInitFlag( int flag )
      {
      initFlag = flag;
      }

   /**
    * Returns the shared state flag.
    */
   public static int getInitFlag()
      {
      return initFlag;
      }

   /**
    * Returns 0x47 while the shared state flag is zero, otherwise 0.
    */
   public static int probeInit()
      {
      try
         {
         int flag = getInitFlag();
         return ( flag == 0 ) ? 0x47 : 0;
         }
      catch( PxXMLException exc )
         {
         throw passThrough( exc );
         }
      }

   private static PxXMLException passThrough( PxXMLException exc )
      {
      return exc;
      }
   }
