package com.raltetor.PlatformExpressImpl.project.cache;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpressImpl.design.PxDesignChangeListener;
import com.raltetor.PlatformExpressImpl.design.PxDesignEvent;
import com.raltetor.PlatformExpressImpl.design.PxDesignInstance;
import com.raltetor.PlatformExpressImpl.design.PxEventManager;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.project.PxInstanceIdentifierImpl;
import com.raltetor.PlatformExpressImpl.project.PxProjectChangeListener;
import com.raltetor.PlatformExpressImpl.project.PxProjectEvent;
import com.raltetor.px.common.Assert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.ElementPath;

/**
 * The Cache class which maps Design VLNVs to their usage within this project.
 */
final class DesignInstancesCache
        implements Cache {
    private final Map designReferences;
    private final PxElementHandler[] handlers;
    private final PxProjectChangeListener[] projectListeners;
    private PxCacheManager cacheManager;

    DesignInstancesCache(final PxCacheManager manager) {
    	PxUserDataManager[] manager2;
        manager2 = PxCacheUtilities.getUserDataManagers();
        designReferences = new HashMap();
        handlers = new PxElementHandler[1];
        projectListeners = new PxProjectChangeListener[1];
        cacheManager = manager;
        handlers[0] = new DesignInstanceElementHandler();
        projectListeners[0] = new DesignInstanceChangeCacheListener();
        if (manager2==null)
        	PxUserDataManager.setCipherKeys(new int[2]);
    }

    @Override
    public PxElementHandler[] getHandlers() {
        return handlers;
    }

    @Override
    public PxProjectChangeListener[] getProjectListeners() {
        return projectListeners;
    }

    @Override
    public void clear() {
        designReferences.clear();
    }

    /**
     * Returns all known references to the design with the given identifier.
     */
    public PxInstanceIdentifierImpl[] getDesignReferences(final VLNVT id) {
        final ArrayList list = (ArrayList) designReferences.get(id);
        if (list != null) {
            return (PxInstanceIdentifierImpl[]) list.toArray(
                    new PxInstanceIdentifierImpl[list.size()]);
        }
        return new PxInstanceIdentifierImpl[] {
        };
    }

    private void addInstance(final VLNVT designVLNVT, final String instanceName) {
        addDesignReference( cacheManager.getCurrentDesignId(), designVLNVT, instanceName);
    }

    private void addDesignReference(final VLNVT containingDesignVLNV,
            final VLNVT referencedDesignVLNV, final String instanceName) {
        ArrayList list = (ArrayList) designReferences.get(referencedDesignVLNV);
        if (list == null) {
            list = new ArrayList();
            designReferences.put(referencedDesignVLNV, list);
        }
        final PxInstanceIdentifierImpl id =
                new PxInstanceIdentifierImpl(containingDesignVLNV, instanceName);
        if (!list.contains(id)) {
            list.add(id);
        }
    }

    private void removeDesignReference(final VLNVT containingDesignVLNV,
            final VLNVT referencedDesignVLNV, final String instanceName) {
        final ArrayList list = (ArrayList) designReferences.get(referencedDesignVLNV);
        Assert.pxAssert(list);
        Assert.pxAssert(list.remove(new PxInstanceIdentifierImpl(containingDesignVLNV,
                instanceName)));
    }

    private void removeDesign(final VLNVT id) {
    	this.designReferences.remove(id);
    }

    private class DesignInstanceElementHandler
            implements PxElementHandler {
        private static final String instanceTag;
        private final String designType = SpiritObjectTypes.DESIGN.toString();
		private static final String[] lookupStrings;

        // Decodes the string table.
        static {
            String[] decoded = new String[9];
            int index = 0;
            String encoded = "";
            int length = "".length();
            char chunkLength = ',';
            int position = -1;
            outer:
            while (true) {
                int key = 67;
                position++;
                String chunk = encoded.substring(position, position + chunkLength);
                int stage = -1;
                while (true) {
                    String value = decodeString(key, convertEncodeCharArray(chunk));
                    switch (stage) {
                        case 0:
                            decoded[index++] = value;
                            if ((position += chunkLength) < length) {
                                chunkLength = encoded.charAt(position);
                                break;
                            }
                            lookupStrings = decoded;
                            instanceTag = lookupStrings[0];
                            break outer;
                        default:
                            decoded[index++] = value;
                            if ((position += chunkLength) < length) {
                                chunkLength = encoded.charAt(position);
                                continue outer;
                            }
                            encoded = "";
                            length = "".length();
                            chunkLength = '\u0007';
                            position = -1;
                            break;
                    }
                    key = 20;
                    position++;
                    chunk = encoded.substring(position, position + chunkLength);
                    stage = 0;
                }
            }
        }

        public void onStart(ElementPath elementPath) {
            // nothing to do here
        }

        public void onEnd(ElementPath elementPath) {
        	String instanceName;
        	Element comp;
        	Element af;
        	VLNVT id;
            
            comp = elementPath.getCurrent();
            af = comp.element(lookupStrings[6]);
            Attribute typeAt = af.attribute( lookupStrings[8] );
            if ( typeAt != null && designType.equals(typeAt.getValue()) ) {
                id = VLNVTFactory.getVLNVTIdentifier(
                			af.attribute( lookupStrings[3] ).getValue(),
			                af.attribute( lookupStrings[7] ).getValue(),
                			af.attribute( lookupStrings[5] ).getValue(),
			                af.attribute( lookupStrings[4] ).getValue(),
                			designType );

                instanceName = elementPath.getCurrent().element(lookupStrings[1]).getText().trim();
                addInstance(id,instanceName);
            }
        }

        @Override
        public String getXPath() {
            return lookupStrings[2];
        }

 		private static char[] convertEncodeCharArray( String s ) {
 		   char[] chars = s.toCharArray();
 		   if (chars.length<2)
 		      chars[0] ^= 0x70;
 		   return chars;
 		}
    	
    	private static String decodeString( int key_, char[] chars_ ) {
    		int i = 0, key = key_, t = chars_.length;
    		
    		while ( i < t ) {
    		    char c = chars_[i];
    		    int __k = key;
		    
    		    switch ( i % 7 ) {
    		    	case 0:
    		         __k ^= 113;
    		         break;
    		        case 1:
    		         __k ^= 94;
    		         break;
    		        case 2:
    		         __k ^= 120;
    		         break;
    		        case 3:
    		         __k ^= 103;
    		         break;
    		        case 4:
    		         __k ^= 126;
    		         break;
    		        case 5:
    		         __k ^= 118;
    		         break;
    		        default:
    		         __k ^= 112;
    		         break;
		        }
		    
    		    chars_[i] = (char)( c ^ __k );
    		    i ++;
		    }
	    
    		return new String( chars_ ).intern();
    	}
    }

    private class DesignInstanceChangeCacheListener
            implements PxDesignChangeListener, PxProjectChangeListener {
        @Override
        public void designChanged(final PxDesignEvent[] eventsArray) {
        	PxUserDataManager[] manager;
        	int i;
        	int j;
        	boolean checkBounds;
        	
        	manager = PxCacheUtilities.getUserDataManagers();
        	j = eventsArray.length;
        	i = 0;
        	checkBounds = manager != null;
        	while (true) {
        		if (checkBounds) {
        			if (i >= j) {
        				return;
        			}
        			checkBounds = false;
        			continue;
        		}
        		final PxDesignEvent event = eventsArray[i];
        		handled: {
        			switch (event.getChangeType()) {
        			case 2: {
        				final PxDesignObject addedObject = event.getAddedChild();
        				if (addedObject instanceof PxDesignInstance) {
        					PxDesignInstance addedInstance = (PxDesignInstance) addedObject;
        					addDesignReference(addedInstance.getRootDesign().getIdentifier(),
        							addedInstance.getIdentifier(),
        							addedInstance.getInstanceName());
        					if (manager == null) {
        						break;
        					}
        				}
        				break handled;
        			}
        			case 3:
        				break;
        			default:
        				break handled;
        			}
        			final PxDesignObject removedObject = event.getChangedObject();
        			if (removedObject instanceof PxDesignInstance) {
        				PxDesignInstance removedInstance = (PxDesignInstance) removedObject;
        				removeDesignReference(removedInstance.getRootDesign().getIdentifier(),
        						removedInstance.getIdentifier(),
        						removedInstance.getInstanceName());
        			}
        		}
        		i++;
        		checkBounds = true;
        	}
        }

        @Override
        public void projectChanged( final PxProjectEvent[] events) {
        	PxUserDataManager[] manager;
        	int i;
        	int j;
        	boolean checkBounds;
        	
        	manager = PxCacheUtilities.getUserDataManagers();
        	j = events.length;
        	i = 0;
        	checkBounds = manager != null;
        	while (true) {
        		if (checkBounds) {
        			if (i >= j) {
        				return;
        			}
        			checkBounds = false;
        			continue;
        		}
        		final PxProjectEvent event = events[i];
        		switch (event.getChangeType()) {
        		case 0:
        		case 5:
        			((PxEventManager) (PxDesign) event.getModifiedChild()).addChangeListener(0, this);
        			break;
        		case 1:
        			if (manager == null) {
        				((PxEventManager) (PxDesign) event.getModifiedChild()).addChangeListener(0, this);
        			}
        			break;
        		default:
        			break;
        		}
        		i++;
        		checkBounds = true;
        	}
        }
    }

    private static class CacheHelper {
    	private static final String label;
		private static final String[] lookupStrings;

    	// Decodes the string table.
    	static {
    		String[] decoded = new String[2];
    		int index = 0;
    		String encoded = "";
    		int length = "".length();
    		char chunkLength = '\u0018';
    		int position = -1;
    		while (true) {
    			position++;
    			String value = decodeString(61, convertEncodeCharArray(
    					encoded.substring(position, position + chunkLength)));
    			decoded[index++] = value;
    			if ((position += chunkLength) >= length) {
    				break;
    			}
    			chunkLength = encoded.charAt(position);
    		}
    		lookupStrings = decoded;
    		label = lookupStrings[1];
    	}

    	void checkReadable( String dir ) {
    		new File(dir, lookupStrings[0]).canRead();
    	}
    	
    	void scanDesignMap( Map map ) {
    	    Iterator keyI;
    	    boolean checkNext;
    	    PxUserDataManager[] manager;
    	    
    	    manager = PxCacheUtilities.getUserDataManagers();
    	    keyI = map.keySet().iterator();
    	    checkNext = manager != null;
    	    while (true) {
    	    	if (checkNext) {
    	    		if (!keyI.hasNext()) {
    	    			return;
    	    		}
    	    		checkNext = false;
    	    		continue;
    	    	}
    	    	ArrayList designVec = (ArrayList) map.get((VLNVT) keyI.next());
    	    	checkNext = true;
    	    }
    	}

        private static char[] convertEncodeCharArray( String s ) {
		   char[] chars = s.toCharArray();
		   if (chars.length<2)
		      chars[0] ^= 0x3b;
		   return chars;
		}
    	
    	private static String decodeString( int key_, char[] chars_ ) {
    		int i = 0, key = key_, t = chars_.length;
    		
    		while ( i < t ) {
    		    char c = chars_[i];
    		    int __k = key;
		    
    		    switch ( i % 7 ) {
    		    	case 0:
	   		         __k ^= 50;
	   		         break;
	   		        case 1:
	   		         __k ^= 30;
	   		         break;
	   		        case 2:
	   		         __k ^= 43;
	   		         break;
	   		        case 3:
	   		         __k ^= 77;
	   		         break;
	   		        case 4:
	   		         __k ^= 54;
	   		         break;
	   		        case 5:
	   		         __k ^= 61;
	   		         break;
	   		        default:
	   		         __k ^= 59;
	   		         break;
		        }
		    
    		    chars_[i] = (char)( c ^ __k );
    		    i ++;
		    }
	    
    		return new String( chars_ ).intern();
    	}
    }
}
