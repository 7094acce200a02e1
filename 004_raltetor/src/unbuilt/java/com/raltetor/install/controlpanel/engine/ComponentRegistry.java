/*
 * Stores ControlPackage objects for one ProductRelease in a Hashtable. The add, get and remove
 * methods share one keying rule that they read from the release. When its variant equals "3" or
 * its sequence is 1, the whole ItemKey is the key. Otherwise the key's group is the key, so two
 * keys in one group map to a single slot and a later add replaces the earlier one. Size, clearing
 * and enumeration work on the table whatever the rule.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

class ComponentRegistry {
    private Hashtable entries = null;


    public ComponentRegistry( ProductRelease release ) {

        super();

        this.release = release;

        entries = new Hashtable();

    }

    public void addEntry(ItemKey key, ControlPackage element) {

        if( this.release.variant.equals( "3" ) || this.release.sequence == 1) {
            this.entries.put(key, element);
            return;
        }
        this.entries.put(key.getGroup(), element);

    }

    public ControlPackage getEntry(ItemKey key) {

        if( this.release.variant.equals( "3" ) || this.release.sequence == 1) {
            return (ControlPackage)this.entries.get(key);
        } else {
            return (ControlPackage)this.entries.get(key.getGroup());
        }

    }

    public void removeEntry(ItemKey key) {

        if( this.release.variant.equals( "3" ) || this.release.sequence == 1) {
            this.entries.remove(key);
            return;
        }
        this.entries.remove(key.getGroup());

    }

    public int size() {

        return this.entries.size();

    }

    public void clearEntries() {

        this.entries.clear();

    }

    public void removeAll() {

        for( Enumeration enumeration = this.entries.keys();
                enumeration.hasMoreElements(); ) {
            this.entries.remove(enumeration.nextElement());
        }

        this.clearEntries();

    }

    /**
     * With filter false, every stored package is returned; with filter true, only those whose
     * isLocked() is true are returned. For example, three stored packages with one locked give a
     * list of one.
     */
    public ArrayList getFilteredEntries(boolean filter) {

        ArrayList suppressed = new ArrayList();
        for( Enumeration enumeration = this.entries.elements();
                enumeration.hasMoreElements(); ) {
            ControlPackage object = (ControlPackage)enumeration.nextElement();
            if( null != object ) {
                if( false == filter ) {
                    suppressed.add(object);
                } else if( true == object.isLocked() ) {
                    suppressed.add(object);
                }
            }
        }

        return suppressed;
    }

    public Enumeration elements() {

        return this.entries.elements();

    }

    /**
     * Read on every add, get and remove to pick the keying rule; set once in the constructor.
     */
    final ProductRelease release;
}
