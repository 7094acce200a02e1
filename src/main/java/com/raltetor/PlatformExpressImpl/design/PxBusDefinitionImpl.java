/*
 * Keeps a static two-level cache of bus definitions, keyed first by project and then by VLNVT id,
 * and builds missing entries by reading XML through PxXmlDataAccessFactory. The private
 * constructor resolves any extended definition through the same factory method, so parents are
 * built and cached before their children. A single shared update listener, registered on each
 * project's directories, empties the whole cache when it fires, and removeProject drops one
 * project's entry and its XML data. Accessors delegate to the project-level XML data, and equality
 * and hashing use only the identifier.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxBusDefinition;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusDefinitionXml;
import com.raltetor.PlatformExpressImpl.project.PxDirectoriesImpl;
import com.raltetor.PlatformExpressImpl.project.PxUpdateListener;
import com.raltetor.PlatformExpressImpl.xml.PxXmlDataAccessFactory;

import java.util.HashMap;

/**
 * Implements PxBusDefinition
 *
 * @see com.raltetor.PlatformExpress.design.PxBusDefinition
 */
public class PxBusDefinitionImpl implements PxBusDefinition {

    /**
     * Resolved once in the constructor; stays null when the XML names no extended definition.
     */
    private PxBusDefinition extendsDefinition;
    /**
     * Project-level bus definition data looked up by project and id; it supplies the identifier,
     * capacities, data node and guide data.
     */
    private PxBusDefinitionXml xmlData;
    /**
     * Object read by the factory in getBusDefinition; getStaticData returns it unchanged.
     */
    private com.raltetor.px.xml.access.busdef.PxBusDefinitionXml staticXml;

    /**
     * Maps each project to a map from VLNVT id to definition; created lazily by the first
     * getBusDefinition call and shared by all projects, with no locking in this class.
     */
    private static HashMap definitionCache;

    /**
     * Clears the cache for every project, not only the one whose directories reported the update.
     */
    private final static PxUpdateListener cacheClearListener =
        new PxUpdateListener(){
            @Override
            public void updated(Object xmlList){
                definitionCache.clear();
            }
        };


    /**
     * Drops the project's cached definitions, skipping this when no lookup has yet created the
     * cache, then asks PxBusDefinitionXml to remove the project's data.
     */
    public static void removeProject( PxProject project ){
        try{
            if( definitionCache != null )
                definitionCache.remove( project );
            }catch( PxXMLException ex ){
                // unwrapXmlException returns its argument, so the same exception is rethrown;
                // removeProject declares nothing, so PxXMLException is unchecked.
                throw PxBusDefinitionImpl.unwrapXmlException(ex);
            }
        PxBusDefinitionXml.remove( project );
    }

    /**
     * Static factory to obtain the BusDefinition from the project for a given
     * VLNV id.
     *
     * @throws PxDesignException
     */
    public static PxBusDefinition getBusDefinition(
        PxProject project, VLNVT id
    ) throws PxDesignException {
        PxBusDefinition busDefinition = null;

        try{
            // A null id returns null before the cache is created or touched.
            if (id == null) return null;

            if( definitionCache == null )
                definitionCache = new HashMap();

            HashMap projectCache =
                (HashMap)definitionCache.get( project );

            // On the first lookup for a project, or the first after the listener emptied the
            // cache, the project's map is created and the listener is removed and then added so
            // repeated setups do not stack registrations.
            if( projectCache == null ){
                projectCache = new HashMap();
                definitionCache.put( project, projectCache );
                ((PxDirectoriesImpl)project.getPxDirectories())
                    .removeUpdateListener( cacheClearListener );
                ((PxDirectoriesImpl)project.getPxDirectories())
                    .addUpdateListener( cacheClearListener );
            }

            busDefinition = (PxBusDefinition)projectCache.get( id );
            if (busDefinition == null) {
                try{
                    com.raltetor.px.xml.access.busdef.PxBusDefinitionXml busDefinitionXml =
                        (com.raltetor.px.xml.access.busdef.PxBusDefinitionXml)PxXmlDataAccessFactory.readXmlObject(project, id, true);
                    busDefinition =
                        new PxBusDefinitionImpl(
                            busDefinitionXml,
                            project, id
                        );
                    // The entry is stored under the id reported by the new definition. If A
                    // extends B, getBusDefinition(A) runs the constructor, which calls
                    // getBusDefinition(B), so B is cached before A.
                    projectCache.put( busDefinition.getId(), busDefinition );
                }
                catch (PxXMLException ex) {
                    // A failed XML read becomes a PxDesignException carrying the same message and
                    // cause.
                    throw PxDesignException.newException(ex.getMessage(), ex);
                }
            }
            }catch( PxXMLException ex ){
                // Catches XML exceptions raised outside the inner read, such as those from the
                // cache and listener setup.
                throw PxBusDefinitionImpl.unwrapXmlException(ex);
            }

        return busDefinition;
    }

    /**
     * Private constructor
     */
    private PxBusDefinitionImpl (
        com.raltetor.px.xml.access.busdef.PxBusDefinitionXml staticXml,
        PxProject project, VLNVT id )
            throws PxDesignException {
        this.xmlData = PxBusDefinitionXml.getBusDefinitionXml( project, id );
        this.staticXml = staticXml;

        PxBusDefinitionXml extendsXml = this.xmlData.getExtendsXml();

        if( extendsXml != null ){
            // This recursive call returns the cached parent when the parent is already present.
            this.extendsDefinition = PxBusDefinitionImpl.getBusDefinition( project,
                extendsXml.getIdentifier() );
        }
    }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#getId
     */
    @Override
	public VLNVT getId() {
        // Returns the identifier from the XML data, not the id passed to the factory.
        return this.xmlData.getIdentifier();
    }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#getExtends
     */
    @Override
	public PxBusDefinition getExtends() throws PxDesignException {
        // Returns the value resolved at construction; it does not throw.
        return this.extendsDefinition;
    }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#getSlaveCapacity
     */
    @Override
	public int getSlaveCapacity() { return this.xmlData.getSlaveCapacity(); }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#getMasterCapacity
     */
    @Override
	public int getMasterCapacity() { return this.xmlData.getMasterCapacity(); }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#getDataNode
     */
    @Override
	public Object getDataNode() {
        return this.xmlData.getDataNode();
    }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#getEditableDataNode
     */
    @Override
	public Object getEditableDataNode() {
        // The editable node is the same object as the plain data node.
        return this.getDataNode();
    }

    /**
     * Dump the Bus Definition.
     */
	public void dump(){
        // Prints a header, the vendor, library and name, both capacities, and the extended
        // definition, using labels from dumpLabels.
        System.out.println( dumpLabels[4] );
        System.out.println( dumpLabels[5] + getId().getVendor() );
        System.out.println( dumpLabels[3] + getId().getLibrary() );
        System.out.println( dumpLabels[6] + getId().getName() );
        System.out.println( dumpLabels[0] + getSlaveCapacity() );
        System.out.println( dumpLabels[2] + getMasterCapacity() );
        PxBusDefinition extend = null;
        try{
            extend = getExtends();
        }catch( PxDesignException pdx ){
            PxLog.exception( this, pdx );
        }
        String extStr = null;
        // The three id parts are joined with no separator: vendor "v", library "l", name "n" gives
        // "vln".
        if( extend != null )
            extStr = extend.getId().getVendor() + "" +
                extend.getId().getLibrary() + "" +
                extend.getId().getName();
        System.out.println( dumpLabels[1] + extStr );
    }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#hashcode()
     */
    @Override
	public int hashCode() {
        // Depends only on the id, which keeps it consistent with equals.
        int hash = 29;
        hash += getId().hashCode();
        return hash;
    }

    /**
     * @see com.raltetor.PlatformExpress.design.PxBusDefinition#equals
     */
    @Override
	public boolean equals(Object object){
        // Any PxBusDefinition with an equal id counts as equal, whatever its class; a null
        // argument fails instanceof and returns false.
        if( !(object instanceof PxBusDefinition) )
            return false;
        PxBusDefinition object2 = (PxBusDefinition)object;
        return getId().equals(object2.getId() );
    }

    // Specific, not part of PxBusDefinition API

    public PxConfiguratorsData getGuideData() {
        return this.xmlData.getGuideData();
    }

    @Override
    public com.raltetor.px.xml.access.busdef.PxBusDefinitionXml getStaticData() {
        return this.staticXml;
    }

    private static PxXMLException unwrapXmlException(PxXMLException px){
        return px;
    }

    /**
     * The seven labels used by dump, assigned once when the static initializer finishes.
     */
    private static final String[] dumpLabels;

    // decodes the dump labels from two encoded chunk sequences
    static {
        // Reads two encoded strings as runs of chunks, where the character just after each chunk
        // gives the next chunk's length. Each chunk is decoded into the next label slot.
        String[] labels = new String[7];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk of the first string is 12 characters long.
        char chunkLength = '\f';
        int pos = -1;
        outer:
        while( true ){
            // Key 108 is used for every chunk of the first string; the second string uses 118, set
            // below.
            int key = 108;
            pos++;
            String chunk = encoded.substring( pos, pos + chunkLength );
            int stage = -1;
            while( true ){
                String decoded = PxBusDefinitionImpl.decodeString( key, PxBusDefinitionImpl.toXorChars( chunk ) );
                switch( stage ){
                    case 0:
                        labels[ count++ ] = decoded;
                        if( (pos += chunkLength) < encodedLength ){
                            chunkLength = encoded.charAt( pos );
                            break;
                        }
                        // Labels are published only after the second string is used up.
                        dumpLabels = labels;
                        break outer;
                    default:
                        labels[ count++ ] = decoded;
                        if( (pos += chunkLength) < encodedLength ){
                            chunkLength = encoded.charAt( pos );
                            continue outer;
                        }
                        // Once the first string is used up, the walk moves to the second string,
                        // whose first chunk is 9 characters long, and leaves the switch to read
                        // it.
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                key = 118;
                pos++;
                chunk = encoded.substring( pos, pos + chunkLength );
                stage = 0;
            }
        }
    }

    /**
     * A one-character input has its character XORed with 0x16 before decodeString runs.
     */
    private static char[] toXorChars(String str){
        final char[] cipher = str.toCharArray();
        if( cipher.length < 2 )
            cipher[0] ^= 0x16;
        return cipher;
    }

    /**
     * XORs each character in place with start and a mask chosen by its position modulo 7. For
     * example, index 8 uses the case-1 mask 46. The result is interned.
     */
    private static String decodeString(int start, char[] str){
        for( int i=0, ei=str.length; i<ei; i++ )
            str[i] ^= start ^ switch( i % 7 ){
                case 0: yield 25;
                case 1: yield 46;
                case 2: yield 80;
                case 3: yield 121;
                case 4: yield 8;
                case 5: yield 35;
                default:yield 22;
            };
        return new String(str).intern();
    }

}
