/*
 * Holds a CPU's address-space reference names, copied once at construction from the JAXB CPU
 * object into a String array sized to its reference list. Entries keep the list's order, and the
 * shared mode from PxComponentXmlImpl decides how the fill loop starts.
 */
package com.raltetor.px.impl.xml.access.component;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddrSpaceRefTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.PxCpuXml;

public class PxCpuXmlImpl extends PxObjectXmlImpl
        implements PxCpuXml
{
    private String[] addressSpacesRef;

    public PxCpuXmlImpl(GenSPComponentTypeXmlImpl.GenSPCpusXmlImpl.GenSPCpuXmlImpl cpu)
    {
        super(cpu);
        int mode = PxComponentXmlImpl.getMode();

        addressSpacesRef = new String[cpu.getAddressSpaceRef().size()];

        // when mode is 0 the first element is read before the bounds check
        int i = 0;
        boolean unchecked = mode == 0;
        while (unchecked || i < addressSpacesRef.length)
        {
            unchecked = false;
            // Entry i takes the string held by the i-th reference object, so the array keeps the
            // source order.
            addressSpacesRef[i] = cpu.getAddressSpaceRef().get(i).getAddressSpaceRef();
            i++;
        }

    }

    @Override
    public String[] getAddressSpacesRef()
    {
        // Returns the internal array itself, so a caller writing into it changes this object's
        // state.
        return addressSpacesRef;
    }
}
