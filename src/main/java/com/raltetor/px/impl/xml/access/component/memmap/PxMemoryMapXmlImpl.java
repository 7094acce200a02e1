package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMemoryMapTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMemoryRemapTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryRemapXml;

import java.util.List;

/**
 * A memory map of a component: the blocks of its default state, read by PxBasicMemoryMapImpl, and
 * its memory remaps, one per remap state.
 */
public class PxMemoryMapXmlImpl extends PxBasicMemoryMapImpl implements PxMemoryMapXml {

  private PxMemoryRemapXml[] memoryRemaps;

  public PxMemoryMapXmlImpl(GenSPMemoryMapTypeXmlImpl memoryMap) {
    // super reads the name, id and default-state blocks before the remaps are read.
    super(memoryMap);
    // A missing remap list gives an empty array, never null.
    memoryRemaps = memoryMap.getMemoryRemap() == null ? new PxMemoryRemapXml[0]
        : loadRemaps(memoryMap.getMemoryRemap());
  }

  /**
   * Creates one PxMemoryRemapXmlImpl per remap element. Each remap reads its blocks through the
   * same PxBasicMemoryMapImpl constructor as the map itself.
   */
  private static PxMemoryRemapXml[] loadRemaps(List<GenSPMemoryRemapTypeXmlImpl> remaps) {
    final ObjectLoader<GenSPMemoryRemapTypeXmlImpl, PxMemoryRemapXml> loader = new ObjectLoader<GenSPMemoryRemapTypeXmlImpl, PxMemoryRemapXml>() {
      public PxMemoryRemapXml create(final GenSPMemoryRemapTypeXmlImpl remap) {
        return new PxMemoryRemapXmlImpl(remap);
      }
    };
    final List<PxMemoryRemapXml> list = loader.load(remaps);
    return list.toArray(new PxMemoryRemapXml[list.size()]);
  }

  public PxMemoryRemapXml[] getMemoryRemaps() {
    return memoryRemaps;
  }
}
