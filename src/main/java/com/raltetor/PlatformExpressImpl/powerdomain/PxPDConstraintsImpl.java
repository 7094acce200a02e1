/*
 * Holds the voltage constraints of a power domain: switchable and scalable flags plus a minimum
 * and a maximum voltage. Values come either from constructor arguments or from a saved element.
 * Elements are read by readFromElement, which both the element constructor and fromElement use. A
 * non-scalable domain read from an element gets its maximum set equal to its minimum.
 * validateConstraints checks the min/max order only for scalable domains.
 */
package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.PlatformExpress.xml.PxElement;

public class PxPDConstraintsImpl implements PxDesignPDConstraints {
    public PxPDConstraintsImpl(boolean switchable, boolean scalable, float minVoltage,
            float maxVoltage) {
        this.scalable = scalable;
        this.switchable = switchable;
        this.minVoltage = minVoltage;
        this.maxVoltage = maxVoltage;
    }
    public PxPDConstraintsImpl(PxElement element) {
        readFromElement(this, element);
    }
    private PxPDConstraintsImpl(){
        
    }
    /**
     * Package-level factory with the same result as the element constructor; it goes through the
     * private no-arg constructor and then fills the fields.
     */
    static PxPDConstraints fromElement(PxElement element) {
        PxPDConstraintsImpl pdc = new PxPDConstraintsImpl();
        readFromElement(pdc, element);
        return pdc;
    }
    
    private static void readFromElement(PxPDConstraintsImpl pdc,PxElement element){
        // Boolean.valueOf yields true only for a case-insensitive "true" and false for anything
        // else, including null.
        pdc.switchable = Boolean.valueOf(element.getValue(keys[8]));
        pdc.scalable = Boolean.valueOf(element.getValue(keys[1]));
        
        PxElement pccElement = element.getElement(keys[10]);
        
        // Float.parseFloat throws NumberFormatException on text that is not a number and
        // NullPointerException when the attribute is null. Such errors reach the caller of the
        // constructor or fromElement.
        String minVString  = pccElement.getAttribute(keys[0]);
        pdc.minVoltage = Float.parseFloat(minVString);
        
        // Only scalable domains read a stored maximum; otherwise the maximum mirrors the minimum,
        // so min 1.2 with scalable false gives max 1.2, a range of zero.
        if(pdc.scalable) {
            String maxVString  = pccElement.getAttribute(keys[6]);
            try{
                pdc.maxVoltage = Float.parseFloat(maxVString);
            } catch (PxIllegalArgumentsException e){
                throw asException(e);
            }
        } else {
            try {
                pdc.maxVoltage = pdc.minVoltage;
            } catch (PxIllegalArgumentsException e) {
                throw asException(e);
            }
        }
    }

    @Override
    public boolean isScalable() {
        return scalable;
    }

    @Override
    public boolean isSwitchable() {
        return switchable;
    }

    @Override
    public float getMinVoltage() {
        return minVoltage;
    }

    @Override
    public float getMaxVoltage() {
        return maxVoltage;
    }

    @Override
    public void setScalable(boolean s) {
        scalable = s;
    }

    @Override
    public void setSwitchable(boolean s) {
        switchable = s;
    }

    @Override
    public void setMinVoltage(float v) {
        minVoltage = v;
    }

    @Override
    public void setMaxVoltage(float v) {
        maxVoltage = v;
    }

    /**
     * Copies all four values through the setters. None of the setters validate, so the order of
     * calls does not matter and a copied min above max is kept as is.
     */
    void copyFrom(PxPDConstraints toCopy) {
        setSwitchable(toCopy.isSwitchable());
        setScalable(toCopy.isScalable());
        setMaxVoltage(toCopy.getMaxVoltage());
        setMinVoltage(toCopy.getMinVoltage());

    }
    
    /**
     * Throws only when the domain is scalable and min > max. For example, min 1.1 with max 0.9
     * fails, equal values pass, and any values pass when the domain is not scalable. The message
     * joins the two voltages with stored text fragments.
     */
    public void validateConstraints() throws PxIllegalArgumentsException {
        try {
            if (isScalable() && (getMinVoltage() > getMaxVoltage())) {
                throw PxIllegalArgumentsException.newException(keys[2]+getMinVoltage()+
                        keys[9]+getMaxVoltage()+keys[3]);
            }
        } catch (PxIllegalArgumentsException e) {
            throw asException(e);
        }
    }

    @Override
    public String toString() {
        return keys[5] + scalable + keys[11] + switchable + keys[4] + minVoltage + keys[7] + maxVoltage+ "";
    }
    
    private boolean scalable;
    private boolean switchable;
    private float minVoltage;
    private float maxVoltage;
    
    /**
     * Returns the given exception unchanged; callers throw the result.
     */
    private static PxIllegalArgumentsException asException(PxIllegalArgumentsException e) {
        return e;
    }

    private static final String[]keys;
    // strings are decoded from two encoded blocks, each with its own key
    static {String[]strings=new String[12];int i=0;
           String s = "";int i1 = s.length();char c ='\r';int j =-1;int number=113;boolean secondBlock=false;while(true){j++;String substr=s.substring(j,j+c);
      strings[i++]=decryptString(number,decryptChars(substr));if((j+=c)<i1){ c=s.charAt(j);continue;}if(secondBlock){break;} s="";i1 = s.length();c ='\013';j =-1;number=10;secondBlock=true;}
             keys=strings;}
             private static char[] decryptChars(String s) {char[] cs = s.toCharArray(); if (cs.length < 2) {cs[0] ^= 0x40;}return cs;}
             private static String decryptString(int number, char[] cs) {for (int off = 0; off < cs.length; off++) {int mod = off % 7;cs[off] ^= number ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 64 : 121 : 115 : 90 : 112 : 34 : 75);}return new String(cs).intern();}
}
