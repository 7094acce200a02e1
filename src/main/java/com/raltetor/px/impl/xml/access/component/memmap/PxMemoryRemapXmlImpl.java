package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMemoryRemapTypeXmlImpl;
import com.raltetor.px.xml.access.component.memmap.PxMemoryRemapXml;

/**
 * A memory remap: the blocks a memory map holds while the component is in the named remap state.
 */
public class PxMemoryRemapXmlImpl extends PxBasicMemoryMapImpl implements PxMemoryRemapXml {

  private String state;

  /**
   * The blocks, name and id are read by PxBasicMemoryMapImpl. Only the state name is added here.
   */
  public PxMemoryRemapXmlImpl(GenSPMemoryRemapTypeXmlImpl remap) {
    super(remap);
    state = remap.getState();
  }

  public String getState() {
    return state;
  }
}
