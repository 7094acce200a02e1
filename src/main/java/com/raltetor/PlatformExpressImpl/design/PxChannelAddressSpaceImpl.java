package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxChannelAddressSpace;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.memmap.MemMapIdentityUtil;
import com.raltetor.px.design.memmap.MemoryMapChannelSpace;
import com.raltetor.px.design.memmap.MemoryMapData;

import java.text.MessageFormat;

/**
 * Channel Address Space handle.
 */
public class PxChannelAddressSpaceImpl
    extends PhysicalAddressSpaceImpl
    implements PxChannelAddressSpace
{
    private final static String descriptionPattern =
        decodeString( 83, toXorChars( "" ) );


    /**
     * Constructor for this class.
     *
     * @param channel owner channel
     * @throws PropertyStructureException
     */
    public PxChannelAddressSpaceImpl( PxChannel channel )
    throws PropertyStructureException
    {
        super( channel );
        initialize();
    }


    @Override
	public PxChannel getOwner(){
        return this.getChannel();
    }

    /**
     * Get the memory map title of this source.
     *
     * @return title text
     */

    @Override
	public String getTitle(){
        return this.getOwner().getComponent().getDisplayName();
    }

    /**
     * Get the description text of this source.
     *
     * @return description text
     */

    @Override
	public String description(){
        return MessageFormat.format(
            PxChannelAddressSpaceImpl.descriptionPattern,
            MemMapIdentityUtil.identifyChannel( this.getOwner()) );
    }

   /**
    *
    * Allocate and return an abstract memory map data instance that represents
    * the data of the subclass.
    * @throws PropertyStructureException
    */

    @Override
    protected MemoryMapData createMemoryMapData()
    throws PropertyStructureException
    {
        return new MemoryMapChannelSpace( this );
    }

    private static char[] toXorChars(String str){
        final char[] cipher = str.toCharArray();
        if( cipher.length < 2 )
            cipher[0] ^= 104;
        return cipher;
    }

    private static String decodeString(int start, char[] str){
        for( int i=0, ei=str.length; i<ei; i++ )
            str[i] ^= start ^ switch( i % 7 ){
                case 0: yield 86;
                case 1: yield 5;
                case 2: yield 42;
                case 3: yield 74;
                case 4: yield 36;
                case 5: yield 70;
                default:yield 104;
            };
        return new String(str).intern();
    }

}
