/*
 * Registers, once at class load, a fixed array of information providers for each library object
 * type, keyed by the toString of SpiritObjectTypes or PxObjectTypes values. It also holds the
 * static flags the providers consult. getProviders returns the stored array for a type name, or
 * null for a type that was never registered. enabled starts true; isDisabled, readFlag, writeFlag
 * and isSecondaryStateFlagSet are all derived from it, while stateFlag is stored separately.
 */
package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.PxObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;

import java.util.HashMap;
import java.util.Map;

public class PxLibraryInformationProvidersFactory {
   /**
    * The map hands out the stored arrays themselves, so one caller's change to an array is seen by
    * every later caller for that type.
    */
   private static Map<String, PxLibraryObjectInformationProvider[]> providersByType = new HashMap<>();
   private static boolean enabled;
   private static boolean stateFlag;

   public static PxLibraryObjectInformationProvider[] getProviders(String varName) {
      PxLibraryObjectInformationProvider[] providers = providersByType.get(varName);
      return providers;
   }

   /**
    * Providers read this flag on every call, so a change affects the next write or read in every
    * provider.
    */
   public static void setEnabled(boolean enable) {
      enabled = enable;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static boolean isDisabled() {
      return !isEnabled();
   }

   /*
    * The flags below pick the loop shapes and the empty attributes of the
    * providers the way isEnabled/isDisabled do in PDIInfoProvider: read loops
    * check their bounds while readFlag is set, write loops while writeFlag is
    * clear, and writeFlag also asks for empty attributes next to set ones.
    */
   public static boolean readFlag() {
      return isEnabled();
   }

   public static boolean writeFlag() {
      return isDisabled();
   }

   public static void setStateFlag(boolean state) {
      stateFlag = state;
   }

   public static boolean isStateFlagSet() {
      return stateFlag;
   }

   /**
    * Derived from enabled, not from stateFlag.
    */
   public static boolean isSecondaryStateFlagSet() {
      return isDisabled();
   }

   static {
      // Because enabled starts true, every provider loop checks its bounds before the first
      // element unless setEnabled(false) is called.
      setEnabled(true);
      setStateFlag(true);
      // The component type gets three providers, returned in this order.
      PxLibraryObjectInformationProvider[] forComponent = new PxLibraryObjectInformationProvider[]{new HiddenInfoProvider(), new BusIfcInfoProvider(), new ChannelInfoProvider()};
      PxLibraryObjectInformationProvider[] forBusDefinition = new PxLibraryObjectInformationProvider[]{new BusExtendsInfoProvider()};
      PxLibraryObjectInformationProvider[] forDecoder = new PxLibraryObjectInformationProvider[]{new DecoderLanguageInfoProvider(), new DecoderBusInfoProvider()};
      PxLibraryObjectInformationProvider[] forGeneratorChain = new PxLibraryObjectInformationProvider[]{new GeneratorPresentationInfoProvider(), new GeneratorGroupInfoProvider()};
      PxLibraryObjectInformationProvider[] forPDI = new PxLibraryObjectInformationProvider[]{new PDIInfoProvider()};
      PxLibraryObjectInformationProvider[] forAbstraction = new PxLibraryObjectInformationProvider[]{new AbstractionExtendsInfoProvider()};
      PxLibraryObjectInformationProvider[] forAbstractor = new PxLibraryObjectInformationProvider[]{new AbstractorInfoProvider()};
      PxLibraryObjectInformationProvider[] forPMD = new PxLibraryObjectInformationProvider[]{new PMDInfoProvider()};
      // Keys are the toString values, so lookups must pass the same strings.
      providersByType.put(SpiritObjectTypes.COMPONENT.toString(), forComponent);
      providersByType.put(SpiritObjectTypes.BUS_DEFINITION.toString(), forBusDefinition);
      providersByType.put(SpiritObjectTypes.ABSTRACTION_DEF.toString(), forAbstraction);
      providersByType.put(PxObjectTypes.DECODER.toString(), forDecoder);
      providersByType.put(SpiritObjectTypes.GENERATOR_CHAIN.toString(), forGeneratorChain);
      providersByType.put(PxObjectTypes.PDI.toString(), forPDI);
      providersByType.put(SpiritObjectTypes.PMD.toString(), forPMD);
      providersByType.put(SpiritObjectTypes.ABSTRACTOR.toString(), forAbstractor);
   }
}
