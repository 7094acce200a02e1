/*
 * Adapts a hardware view or an abstractor view into a read-only model representation: language,
 * model name, default file builders, file-set names, constraint sets and white-box element
 * references. The constructors do all conversion up front, using ObjectLoader for builders and
 * references and collectFileSetNames for file sets, and the getters return the stored arrays.
 * Missing lists become empty arrays rather than null. Both the view constructor and
 * collectFileSetNames read PxModelXmlImpl's shared check array, which stays null unless set
 * through setCheckArray. That value selects their iteration and caching paths.
 */
package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorViewTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileBuilderTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileSetRefXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPViewTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWhiteboxElementRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.impl.xml.access.component.PxWhiteboxElementRefXmlImpl;
import com.raltetor.px.impl.xml.access.component.common.PxFileBuilderXmlImpl;
import com.raltetor.px.xml.access.component.PxWhiteboxElementRefXml;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;
import com.raltetor.px.xml.access.component.model.PxComponentHwModelRepresentation;
import com.raltetor.px.xml.access.component.model.PxLanguageXml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PxComponentHwModelRepresentationImpl implements PxComponentHwModelRepresentation {

  private PxLanguageXml language;

  private String modelName;

  private PxFileBuilderXml[] defaultFileBuilders;

  private String[] fileSets;

  private String[] constraintSets;

  private PxWhiteboxElementRefXml[] whiteboxElementRefs;

  public PxComponentHwModelRepresentationImpl(GenSPViewTypeXmlImpl view) {
    // Read once so the white-box step below decides on a single value. It is null unless
    // PxModelXmlImpl.setCheckArray was called with an array.
    final int[] checkArray = PxModelXmlImpl.getCheckArray();

    language = view.getLanguage() == null ? null : new PxLanguageXmlImpl(view.getLanguage());
    modelName = view.getModelName();
    defaultFileBuilders = view.getDefaultFileBuilder() == null ? new PxFileBuilderXml[0] : createFileBuilders(view
        .getDefaultFileBuilder());
    // Only the local name of each file-set reference is kept, and a null reference list becomes an
    // empty array on the next line.
    final List<String> names = view.getFileSetRef() == null ? null : collectFileSetNames(view.getFileSetRef());
    fileSets = names == null ? new String[0] : names.toArray(new String[names.size()]);
    constraintSets = XmlUtils.getStrings(view.getConstraintSetRef());
    // A missing wrapper or missing list gives an empty array. With no check array the constructor
    // ends here; otherwise it stores a two-element cached-object array in PxObjectXmlImpl before
    // going on.
    if(view.getWhiteboxElementRefs() == null || view.getWhiteboxElementRefs().getWhiteboxElementRef() == null){
      whiteboxElementRefs = new PxWhiteboxElementRefXml[0];
      if (checkArray == null) {
        return;
      }
      PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);
    }
    whiteboxElementRefs = createWhiteboxRefs(view.getWhiteboxElementRefs().getWhiteboxElementRef());
  }

  /**
   * Abstractor views yield no constraint sets or white-box references here, so both are always
   * empty arrays. The other fields follow the same rules as the view constructor.
   */
  public PxComponentHwModelRepresentationImpl(GenSPAbstractorViewTypeXmlImpl view) {
    language = view.getLanguage() == null?null:new PxLanguageXmlImpl(view.getLanguage());
    modelName = view.getModelName();
    defaultFileBuilders = view.getDefaultFileBuilder() == null ? new PxFileBuilderXml[0] : createFileBuilders(view
        .getDefaultFileBuilder());
    final List<String> names = view.getFileSetRef() == null ? null : collectFileSetNames(view.getFileSetRef());
    fileSets = names == null ? new String[0] : names.toArray(new String[names.size()]);
    constraintSets = new String[0];
    whiteboxElementRefs = new PxWhiteboxElementRefXml[0];
  }

  /**
   * Callers pass only non-null lists, and each element becomes a PxFileBuilderXmlImpl in an array
   * sized to the loader's result.
   */
  private static PxFileBuilderXml[] createFileBuilders(List<GenSPFileBuilderTypeXmlImpl> fileBuilders) {
    final ObjectLoader<GenSPFileBuilderTypeXmlImpl, PxFileBuilderXml> loader = new ObjectLoader<GenSPFileBuilderTypeXmlImpl, PxFileBuilderXml>() {

      public PxFileBuilderXml create(final GenSPFileBuilderTypeXmlImpl file) {
        return new PxFileBuilderXmlImpl(file);
      }
    };
    final List<PxFileBuilderXml> list = loader.load(fileBuilders);
    return list.toArray(new PxFileBuilderXml[list.size()]);
  }

  public PxLanguageXml getLanguage() {
    return language;
  }

  public String getModelName() {
    return modelName;
  }

  public PxFileBuilderXml[] getDefaultFileBuilders() {
    return defaultFileBuilders;
  }

  public String[] getFileSets() {
    return fileSets;
  }

  public String[] getConstraintSets() {
    return constraintSets;
  }

  /**
   * Returns names in iteration order, with capacity preset to the input size. A reference whose
   * local name is null adds null as it is. With no check array, hasNext is tested before every
   * element, so an empty input yields an empty list.
   */
  private static List<String> collectFileSetNames(List<GenSPFileSetRefXmlImpl> fileSetRef) {
    final List<String> names = new ArrayList<String>(fileSetRef.size());
    final int[] checkArray = PxModelXmlImpl.getCheckArray();

    final Iterator<GenSPFileSetRefXmlImpl> iterator = fileSetRef.iterator();
    // with a check array set the first element is taken without a hasNext check
    boolean checkNext = checkArray == null;
    while (true) {
      if (checkNext && !iterator.hasNext()) {
        return names;
      }
      checkNext = true;
      final String localName = iterator.next().getLocalName();
      names.add(localName);
    }
  }

  /**
   * Each reference becomes a PxWhiteboxElementRefXmlImpl, collected into an array sized to the
   * loader's result.
   */
  private static PxWhiteboxElementRefXml[] createWhiteboxRefs(List<GenSPWhiteboxElementRefTypeXmlImpl> refs) {
    final ObjectLoader<GenSPWhiteboxElementRefTypeXmlImpl, PxWhiteboxElementRefXml> loader = new ObjectLoader<GenSPWhiteboxElementRefTypeXmlImpl, PxWhiteboxElementRefXml>() {

      public PxWhiteboxElementRefXml create(final GenSPWhiteboxElementRefTypeXmlImpl ref) {
        return new PxWhiteboxElementRefXmlImpl(ref);
      }
    };
    final List<PxWhiteboxElementRefXml> list = loader.load(refs);
    return list.toArray(new PxWhiteboxElementRefXml[list.size()]);
  }
  public PxWhiteboxElementRefXml[] getWhiteboxElementRefs() {
    return whiteboxElementRefs;
  }
}
