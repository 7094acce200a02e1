/*
 * Collects generator wrappers instead of running generation itself: initialize stores the design
 * and then calls the subclass's resolveChains, which fills the shared list through
 * getGeneratorList and setGeneratorList, and getGenerators returns that list as an array. Calls
 * made before initialize see a null design.
 */
package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.generator.PxGenerator;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpress.util.PxParameterList;

import java.util.ArrayList;
import java.util.List;

abstract class GeneratorSelectorAgent implements PxGenerator {

    public PxDesign getDesign() {
        return design;
    }

    private List generators = new ArrayList();
    private PxDesign design;

    /**
     * The design is stored before resolveChains runs because subclasses read it back through
     * getDesign.
     */
    public void initialize(PxDesign design) throws PxGeneratorException {
        this.design = design;

        resolveChains(design);
    }

    @Override
    public void generate(PxDesign design, PxDesignObject owner,
            PxParameterList args) throws PxGeneratorException {

        return; // do nothing on generate
    }

    public PxGeneratorWrapper[] getGenerators() {

        // Null only if a subclass stored a null list; an empty list gives an empty array.
        if (generators == null)
            return null;

        // Any element that is not a PxGeneratorWrapper makes toArray throw ArrayStoreException.
        return (PxGeneratorWrapper[]) generators
                .toArray(new PxGeneratorWrapper[generators.size()]);
    }

    abstract void resolveChains(PxDesign design) throws PxGeneratorException;

    List getGeneratorList () {
        return this.generators;
    }
    
    void setGeneratorList (List generators) {
        this.generators = generators;
    }
}
