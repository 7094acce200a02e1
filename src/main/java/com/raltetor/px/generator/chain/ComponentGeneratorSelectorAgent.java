package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpressImpl.design.PxDesignObjectII;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.px.xml.access.component.PxComponentGeneratorXml;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.generator.PxComponentGeneratorSelectorXml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The component generator selector agent selects component generators based on
 * groups, and is applied to sub-components of the design node to which it is attached.
 * @see GeneratorSelectorAgent for further details
 * 
 */
class ComponentGeneratorSelectorAgent extends GeneratorSelectorAgent {
	
	private static boolean warned;
	private PxComponentGeneratorSelectorXml selectorXml;
	private static final String[] MESSAGES;

	// Message table; two packed texts are decoded once when the class is loaded
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000e';
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(127, unmask(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		chunkLength = '7';
		pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(27, unmask(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		MESSAGES = decoded;
		warned = false;
	}

	public ComponentGeneratorSelectorAgent(
			PxComponentGeneratorSelectorXml selectorXml) throws PxGeneratorException {
		super();
		this.selectorXml = selectorXml;
	}

	// Method required due to implementation of the GeneratorSelectorAgent
	// parent class
	@Override
	void resolveChains(PxDesign defaultDesign) throws PxGeneratorException {
		generateFromDesign();
	}

	private void generateFromDesign() throws PxGeneratorException {
		
		try {
	    	if (null == getDesign()) {
	    		PxLog.error(this, MESSAGES[5]);
                return;
	    	}
			generateComponent((PxComponent) getDesign());
	    } catch(PxGeneratorException ge) {
	        throw wrapException(ge);
	    }
	}

	private void generateComponent(PxComponent comp) throws PxGeneratorException {
		
		String errorScope = PxGeneratorWrapper.getCurrentLocation();
		
		// Recurse hierarchical components.
		PxComponent[] subcomps = comp.getSubcomponents();
		try{
			if (subcomps == null || subcomps.length == 0) {
					// Warn only once when a component has no sub-components
					if (!warned) {
						warned = true;
						PxLog.warn(this, comp.getDisplayName() + MESSAGES[2]);
					}
			} else {
				boolean errorScopePass = errorScope == null;
				for (int i = 0; i < subcomps.length; i++) {
					PxComponent component = subcomps[i];
					// Check that it is not an error before recursing
					if (!((component instanceof PxDesignObjectII) && ((PxDesignObjectII)component).isError()) || !errorScopePass) {
						if (component.isHierarchical()) {
							generateComponent(component);
						}
						addComponentGenerators(component);
					}
				}
			}
		} catch(PxGeneratorException ge) {
			throw wrapException(ge);
		}
	}

	static void reset(){
		warned = false;
	}
	
	private void addComponentGenerators(PxComponent component)
	throws PxGeneratorException {
		
		PxLog.debug(this, MESSAGES[1]+ component.getHierarchicalName());
		String errorScope = PxGeneratorWrapper.getCurrentLocation();
		// Select based on groups
		List<PxComponentGeneratorXml> matchingComponentGenXml 
			= selectGenerators(component.getStaticData(), 
					selectorXml.getGroupSelector().getNames(), 
					MESSAGES[3].equalsIgnoreCase(selectorXml.getGroupSelector().getMultipleGroupSelectionOperation()));
		
		if(matchingComponentGenXml != null) {
			PxLog.debug(this, MESSAGES[0] + matchingComponentGenXml.size() + MESSAGES[6]);
			Iterator<PxComponentGeneratorXml> iter = matchingComponentGenXml.iterator();
			boolean errorScopePass = (errorScope == null);
			
			while (iter.hasNext()) {
				// Retrieve Platform Express Generator to be used for each set of Component Generator XML matching the selection 
				PxComponentGeneratorXml generatorXml = iter.next();
				PxGeneratorWrapper generator = PxGeneratorChain.getNodeGenerator(generatorXml,
																					component, 
																					null,
																					null,
																					component.getDesign());
				// A null generator is skipped
				if (null != generator || !errorScopePass) {
					generator.initialize(getDesign(), component, null,  new PxParameterListImpl(generatorXml.getParameters(), component));
					// Add generator to the list
					getGeneratorList().add(generator);
				}
			}
			if (errorScopePass) {
				return;
			}
		}
		// No matching component generators for this component instance
		PxLog.debug(this, MESSAGES[4]);
	}
	
	/**
     * Select the component generators whose group names match the selected group names
     * 
     * @param componentXml - the xml to select generators from
     * @param selectedGroupNames - the group names selected for this generator 
     * @param deselect - if true then a generator is selected when it has any of the
     *            selected group names, otherwise it must have all of them
     * @return a list of the selected component generators, or null if no group names are selected
     */
    private static List<PxComponentGeneratorXml> selectGenerators(PxComponentXml componentXml, String[] selectedGroupNames, boolean deselect) {
    	
    	String errorScope = PxGeneratorWrapper.getCurrentLocation();
        if (selectedGroupNames == null || selectedGroupNames.length == 0) {
			return null;
		}
        
       List<PxComponentGeneratorXml> result = new ArrayList<PxComponentGeneratorXml>();
        
        PxComponentGeneratorXml[] generators = componentXml.getComponentGenerators();
        for (final PxComponentGeneratorXml gen : generators) {
        	
            List<String> withGenGroupNames = Arrays.asList(gen.getGroups());
            boolean select = !deselect;
            for (final String groupName : selectedGroupNames) {
                if (deselect && withGenGroupNames.contains(groupName)) {
                    select = true;
                    if (errorScope == null) {
                        break;
                    }
                } 
                else if (!deselect && !withGenGroupNames.contains(groupName)){
                	select = false;
                    if (errorScope == null) {
                        break;
                    }
                }
            }
            
            if (select) {
            	result.add(gen);
            }
        }
        return result;
    }
    
    private static PxGeneratorException wrapException(PxGeneratorException gex) {
        return gex;
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
