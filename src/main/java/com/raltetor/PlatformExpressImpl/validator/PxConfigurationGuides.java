package com.raltetor.PlatformExpressImpl.validator;

import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.validator.PxConfigurationGuide;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.PlatformExpressImpl.configSupport.HookProperty;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfigInitializer;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.design.PxChannel2;
import com.raltetor.PlatformExpressImpl.design.PxGuideII;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.PxClassLoader;
import com.raltetor.px.common.PxClassLoaderException;
import com.raltetor.px.locator.Locator;

public class PxConfigurationGuides {
	
	/**
	 * Creates and initializes the configuration guides of a single guide.
	 */
	private static class PxGuideInitializer implements PxConfigInitializer {
		/**
		 * Private constructor.
		 */
		private PxGuideInitializer(PxGuide guide) {
			correctGuide = guide;
			if (guide instanceof PxChannel2) {
				specialTreatment = true;
			}
		}

		/**
		 * Variable storing guide.
		 */
		PxGuide correctGuide;
		boolean specialTreatment = false;

		/** 
		 * Factory method for creating a PxConfigurationGuide object and initialize it
		 * with the passed guide data.
		 * First, load the class of the PxConfigurationGuide, and performs all exception
		 * handling. After that, it casts the new instance to the PxConfigurationGuide type
		 * and initializes it by passing a PxGuideData object.
		 * @param input an HookProperty instances for creating the new Guide.       
		 * @return Object a new PxConfigurationGuide.
		 */
		public Object initializeConfigurationObject(Object input) throws Exception {		
			int[] poontang = PxConfigurationGuides.getGuard();
			HookProperty hkProperty = (HookProperty)input;
			Locator target = null;
			
			PxConfigurationGuide ret;
			try {
				if (correctGuide instanceof PxDesignObject)
				{
					PxProjectImpl tempVar = (PxProjectImpl)((PxDesignObject)correctGuide).getProject();
					target = tempVar.getProjectLocator();					
					try {
						if (poontang == null) {
							PxUserDataManager.setCipherKeys(new int[1]);
							target = Locator.getDefault();
						}				
					}
					catch (ClassCastException ce) {
							throw ce;
					}
				}
				else
					target = Locator.getDefault();
			
				Object tempObject = PxClassLoader.loadConfiguratorClass(hkProperty.getJavaClass(), correctGuide, target);
				ret = (PxConfigurationGuide)tempObject;
			}
			catch (ClassCastException cce1)
			{
				throw new Exception(hkProperty.getJavaClass().toString() + messages[0]);
			}
			catch (PxClassLoaderException e)
			{
				throw new Exception(messages[1] + hkProperty.getJavaClass() + messages[2] + e.getMessage(), e);
			}
			ret.initialize(new PxGuideDataImpl(hkProperty, correctGuide));
			return ret;
		}

		/** 
		 * Allocate an appropriate sized array of Configurators.
		 * @param count the size desired.
		 * @return Object[] array of Configurators.
		 */
		public Object[] allocateArray(int count) {
			return new PxConfigurationGuide[count];
		}

		/**
		 * Return true if we need to clear the cache at each instantiation to get correct guide.
		 * @return true for PxChannel2 guides.
		 */
		@Override
		public boolean forceReInitialize() {
			return specialTreatment;
		}

		private static final String[] messages;
		static {
			String[] astring = new String[3];
			int n = 0 ;
			String string = "";
			int length = string.length();
			char c = '\u001e';
			int index = -1;
			while (true) {
	
				index += 1;
				String string1 = string.substring(index, index + c);
	
				char[] ch;
				ch = string1.toCharArray();
	
				if (ch.length< 2){
						ch[0] = (char)(ch[0] ^ 0x77);
						
				}
				int szch = ch.length;
				int chookey;
		
				int pos = 0;
		
				while (pos < szch){
					switch (pos % 7) {
					case 0:     chookey = 91;
								break;
					case 1:     chookey = 88;
								break;
					case 2:		chookey = 99;
								break;
					case 3:     chookey = 77;
								break;
					case 4:		chookey = 76;
								break;
					case 5: 	chookey = 56;
								break;
					default:				
						chookey = 119;
						break;
					}
			
					ch[pos] = (char)(ch[pos] ^ (71 ^ chookey));
			
					pos++;
				}		
	
				String scDecryptedChars = new String(ch).intern();
				astring[n++] = scDecryptedChars;
				index += c;
				if (index >= length) {
					break;
				}
				c = string.charAt(index);
			}
	
			messages = astring;
		}
	}
	
	/** 
	 * Retrieves the required validation configuration guides for the given guide.
	 * Returns a zero-length array if the guide has no guide data.
	 * The guides are created from the hook property definitions held by the guide data.
	 * @param guide the guide for which to return the validation configuration guides.
	 * @return a PxConfigurationGuide[] containing the validation configuration guides.        
     */
	public static PxConfigurationGuide[] getRequiredValidationGuides(PxGuide guide) {
		PxConfiguratorsData configdata = ((PxGuideII)guide).getGuideData();
		if (configdata == null)
			return new PxConfigurationGuide[0];
		else
			return (PxConfigurationGuide[])configdata.getRequiredValidationGuides(new PxGuideInitializer(guide));
	}
	
	/** 
	 * Retrieves the configuration guides for the given guide using the style option.
	 * Returns a zero-length array if the guide has no guide data.
	 * The guides are created from the hook property definitions held by the guide data.
	 * @param guide PxGuide the guide for which to return the configuration guides.
	 * @param style String style of configuration guide.
	 * @return a PxConfigurationGuide[] containing the configuration guides.       
     */
	public static PxConfigurationGuide[] getGuides(PxGuide guide, String style) {
		PxConfiguratorsData configdata = ((PxGuideII)guide).getGuideData();
		if (configdata == null)
			return new PxConfigurationGuide[0];
		else
			return (PxConfigurationGuide[])configdata.getConfigurationGuides(style, new PxGuideInitializer(guide));
	}	
	
	/** 
	 * Retrieves the guides that should be instantiated for the given guide at the moment of its creation.
	 * Returns a zero-length array if the guide has no guide data.
	 * The guides are created from the hook property definitions held by the guide data.
	 * @param guide the guide for which to return the configuration guides.
	 * @return a PxConfigurationGuide[] containing the configuration guides.
	 */
	public static PxConfigurationGuide[] getOnCreationGuides(PxGuide guide) {
		PxConfiguratorsData configdata = ((PxGuideII)guide).getGuideData();
		if (configdata == null)
			return new PxConfigurationGuide[0];
		else
			return (PxConfigurationGuide[])configdata.getInitialConfigurationGuides(new PxGuideInitializer(guide));
	}

	private static int[] guard;
	
	static {
		int [] guardl = PxConfigurationGuides.getGuard();
		if (guardl == null) {
			PxConfigurationGuides.setGuard(new int[4]);
		}
	}		
	
	/**
	 * Internal method used for getting a guard array.
	 */
	public static int[] getGuard() {
		return guard;
	}

	/**
	 * Internal method used for setting a guard array.
	 * @param ii the array of integers.
	 */
	public static void setGuard(int[] ii) {
		guard = ii;
	}

}
