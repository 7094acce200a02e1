/*
 * Wraps a property so it can be shown and typed relative to a component other than the one the
 * property lives on. The Configurable constructor follows an expression on the given property to a
 * sub-component and resolves the actual property there. That sub-component becomes the original
 * owner, and the given property supplies the presentation. The other constructor takes the
 * property and owner directly. Lookup strings come from a table built at class load.
 */
package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressII.design.PxComponentUtilities;
import com.raltetor.PlatformExpressImpl.design.Configurable;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxHierUtilities;
import com.raltetor.px.design.PxProperty;

public class ExportedConfiguratorProperty extends ConfiguratorProperty
{
    /**
     * Set only by the Configurable constructor; when it is null, getPresentation falls back to the
     * superclass.
     */
    private PxProperty property2;
    /**
     * Carries the component found by resolveProperty to the constructor, since the super call must
     * come first and cannot return it.
     */
    private static PxComponent lastComponent;
    private PxComponent originalOwner;
    
    public ExportedConfiguratorProperty(PxProperty p, Configurable cf)
    {
        super(resolveProperty(p, (PxComponent)cf));
        originalOwner=lastComponent;
        property2=p;
    }
    
    public ExportedConfiguratorProperty(PxProperty p, PxComponent comp)
    {
        super(p);
        originalOwner=comp;
    }
    
    /**
     * Finds the sub-component named by an expression on p, then reads a property there by a path
     * wrapped around p's child value. It recurses while the found property's name equals entry 2,
     * so lastComponent ends as the last component reached.
     */
    private static PxProperty resolveProperty(PxProperty p, PxComponent comp)
    {
        comp = PxComponentUtilities.getSubCompByOriginalHierName(comp, p.getValueByExpression(getString(5)),true);

        // The cast requires the found sub-component to implement PxComponentII.
        p=((PxComponentII)comp).getProperties().getPropertyByPath(getString(1)+p.getChildValue(getString(0)) + getString(4));
        lastComponent=comp;
         if (getString(2).equals(p.getName()))
         {
             return resolveProperty(p,comp);
         }
         
        return p;
    }
    
    @Override
    public PxProperty getPresentation()
    {
    
    if (property2==null)
        return super.getPresentation();
    
    // The presentation is a named child of the property given to the constructor, not of the
    // resolved one.
    return property2.getChildProperty(getString(3));
    }
    
    @Override
    public String getType()
    {
        // The super type is mapped through the original owner's hierarchy, so the same type can
        // read differently for different owners.
        return PxHierUtilities.getHierNameForName(getOriginalOwner(), super.getType());
    }
    
    public PxComponent getOriginalOwner() 
    {
        return originalOwner;
    }

    /**
     * Six entries, filled by the two passes below, each pass with its own key.
     */
    private static final String strings2[] = new String[6];

    // Decodes the string table in two segments at class load
    static
    {
        int count = 0;
        String temp = "";
        int strlen = temp.length();
        int c = 4;
        int idx = -1;

        while (true)
        {
            idx++;
            strings2[count++] = decode(119, toXorChars(temp
                .substring(idx, idx + c)));

            if ((idx += c) >= strlen)
            {
                break;
            }
            c = temp.charAt(idx);
        }

        temp = "";
        strlen = temp.length();
        c = 2;
        idx = -1;

        while (true)
        {
            idx++;
            strings2[count++] = decode(39, toXorChars(temp.substring(idx, idx
                + c)));

            if ((idx += c) >= strlen)
            {
                break;
            }
            c = temp.charAt(idx);
        }
    }

    private static String getString(int i)
    {
        return strings2[i];
    }

    private static char[] toXorChars(String s)
    {
        char[] asChar = s.toCharArray();

        if (asChar.length < 2)
        {
            asChar[0] ^= 72;
        }

        return asChar;
    }

    private static String decode(int key, char[] asChar)
    {
        for (int i = 0, length = asChar.length; i < length; i++)
        {
            int k;

            switch (i % 7)
            {
                case 0:
                    k = 83; break;
                case 1:
                    k = 120; break;
                case 2:
                    k = 11; break;
                case 3:
                    k = 8; break;
                case 4:
                    k = 56; break;
                case 5:
                    k = 74; break;
                default:
                    k = 72; break;
            }

            // Each character is XORed with key combined with a value picked by position modulo 7;
            // the array passed in is modified in place.
            asChar[i] ^= key ^ k;
        }

        return new String(asChar).intern();
    }

    /**
     * Reports true for every instance of this class.
     */
    @Override
    public boolean isExportable()
    {
        return true;
    }
}
