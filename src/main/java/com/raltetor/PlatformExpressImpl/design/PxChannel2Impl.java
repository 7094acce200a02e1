package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.px.common.utility.StringUtility;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel of a hierarchical component that stands for a channel of its
 * inner design: its mirrors are the bus interfaces the component exports that
 * lead to the inner channel.
 */
public class PxChannel2Impl extends PxChannelImpl
{
    /**
     * @param hierComponent the hierarchical component
     * @param innerChannel the inner channel
     * @throws PxDesignException when no bus interface of the component leads
     *         to the inner channel
     */
    public PxChannel2Impl(PxComponent hierComponent, PxChannel2 innerChannel)
    throws PxDesignException
    {
        // The element is passed on only when the inner channel is a PxChannelImpl; otherwise it is
        // null.
        super(hierComponent, innerChannel.getStaticData(),
                innerChannel instanceof PxChannelImpl ? ((PxChannelImpl) innerChannel).getElement() : null);
        List<PxBusInterface> exported = new ArrayList<PxBusInterface>();
        for (PxBusInterface bi : hierComponent.getBusInterfaces())
        {
            PxBusInterface inner = bi.getInnerInterface();
            // Identity check: only bus interfaces whose inner interface joins this very inner
            // channel object become mirrors.
            if (inner != null && inner.getConnectingChannel() == innerChannel)
                exported.add(bi);
        }
        // A channel that no exported interface leads to is refused, named by the inner channel's
        // hierarchical name.
        if (exported.isEmpty())
            throw PxDesignException.newException(innerChannel.getHierarchicalName());
        // Set here, so the mirrors are never read from the channel element.
        setMirrors(exported);
    }

    /**
     * Prints the logical pins with the physical ports mapped to them, one
     * level deeper than the given indentation.
     */
    public static void dumpLogicalPins(PrintStream out, PxLogicalPort[] pins, int indentLevel)
    {
        // Pin names go one level deeper than indentLevel, and their ports go two.
        String s2 = StringUtility.indent(indentLevel + 1);
        String s3 = StringUtility.indent(indentLevel + 2);
        for (PxLogicalPort pin : pins)
        {
            out.println(s2 + pin.getName());
            for (PxPort port : pin.getPorts())
                out.println(s3 + port.getSignalName());
        }
    }

}
