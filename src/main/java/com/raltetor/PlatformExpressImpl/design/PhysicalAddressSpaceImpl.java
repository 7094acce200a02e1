package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxChannel;

/**
 * An address space that belongs to a channel: the channel's physical space
 * ({@link PxChannelAddressSpaceImpl}) and its composite of the master spaces
 * ({@link com.raltetor.px.design.CompositeAddressSpace}).
 */
public abstract class PhysicalAddressSpaceImpl extends PxAddressSpaceImpl implements PhysicalAddressSpace
{
    private final PxChannel channel;

    /**
     * @param channel the owner channel
     */
    protected PhysicalAddressSpaceImpl(PxChannel channel)
    {
        this.channel = channel;
    }

    /**
     * @return the owner channel
     */
    @Override
    public PxChannel2 getChannel()
    {
        // The cast throws ClassCastException if the channel given at construction is not a
        // PxChannel2.
        return (PxChannel2) channel;
    }
}
