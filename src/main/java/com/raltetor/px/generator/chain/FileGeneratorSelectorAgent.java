package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.xml.access.generator.PxChainGroupSelectorXml;
import com.raltetor.px.xml.access.generator.PxGeneratorChainSelectorXml;

import java.io.FileNotFoundException;
import java.util.List;

import javax.swing.JFrame;

class FileGeneratorSelectorAgent extends GeneratorSelectorAgent {

    private boolean                        unique;
    private VLNVT                          chainRef     = null;
    private PxGeneratorChainSelectorXml    chainSelector;

    private static final String[]          strings;

    // string table, unpacked when the class is loaded
    static {
        String[] decoded = new String[15];
        int count = 0;
        count = unpack("", '\u0013', 89, decoded, count);
        unpack("", '\u0016', 16, decoded, count);
        strings = decoded;
    }
    
    /**
     * create an instance from an XML representation of the object.
     * 
     * @param chainSelector -
     *            a candidate PxGeneratorChainSelectorXml
     */
    public FileGeneratorSelectorAgent(PxGeneratorChainSelectorXml chainSelector) {
        super();
        this.chainSelector = chainSelector;
    }
    
    @Override
    void resolveChains(PxDesign design) throws PxGeneratorException {
        chainRef = chainSelector.getGeneratorChainRef();
        unique   = chainSelector.isUnique();

        Locator locator = ((PxProjectImpl) design.getProject())
                .getProjectLocator();

        this.loadGenerators(locator);
    }

    /*
     * loadGenerators().
     * 
     * 1. load the chain using the selectors specified in the XML 2. initialize
     * the generators in the chain with respect to the design 3. add the
     * generators from the chain to the list to be returned
     * 
     * If no generator chains could be found, the method returns with no
     * error.
     */

    private void loadGenerators(Locator locator) throws PxGeneratorException {
        String strLocation = PxGeneratorWrapper.getCurrentLocation();

        if (chainRef != null) {
            PxLog.debug(this, strings[0] + chainRef + strings[8]);
            PxGeneratorWrapper wrappers[] = this.generatorsForChain(chainRef);
            getGeneratorList().clear(); // remove all
                        
            setGeneratorList(PxGeneratorChain.addInArrayList(
                    getGeneratorList(), wrappers));
            
            if (strLocation == null)
                return;
        }
        PxGeneratorChain[] chains = findChains(
                this.chainSelector.getGroupSelector(), this.isUnique(), locator);
        if (chains == null || chains.length == 0) {
            return;
        }
        for (int i = 0; i < chains.length; i++) {
            chains[i].initialize(getDesign());
            PxGeneratorWrapper[] generators = chains[i].getGeneratorsList();            
            setGeneratorList(PxGeneratorChain.addInArrayList(
                    getGeneratorList(), generators));
        }

    }

    /*
     * generatorsForChain.
     * 
     * This method will obtain a set of generators associated with a particular
     * generator chain for the given design.
     * 
     * @param vlnvt - the vlnvt for a particular generator chain object, from
     * which the set of generators are obtained.
     * 
     * @throws PxGeneratorException
     * 
     * @return PxGeneratorWrapper[] - The set of generators associated w the
     * given generator chain.
     * 
     */

    private PxGeneratorWrapper[] generatorsForChain(VLNVT vlnvt)
            throws PxGeneratorException {

        PxGeneratorChain chain = new PxGeneratorChain(vlnvt);

        chain.initialize(getDesign());

        return chain.getGeneratorsList();

    }

    /*
     * chooseItem().
     * 
     * @param the list from which an item will be chosen.
     * 
     * @return the chosen item.
     * 
     * @throws PxGeneratorException if the selection is not confirmed.
     */

    private static String chooseItem(String[] allItems)
            throws PxGeneratorException {

        SelectItemDialog dialog = new SelectItemDialog(new JFrame(), true);

        dialog.setTitle(strings[13]);

        dialog.setMessage(strings[4]);
        dialog.applySingleSelection();
        dialog.setItems(allItems);
        dialog.show();

        if (dialog.isConfirmed()) {

            String selected[] = dialog.getSelectedItems();

            return selected[0];
        }
        throw PxGeneratorException.newException(strings[2]);
    }

    /*
     * findChains().
     * 
     * Looks up the generator chains matching the group selector; returns null
     * if none are found.
     */

    private static PxGeneratorChain[] findChains(
            PxChainGroupSelectorXml chainGroup, boolean unique, Locator locator)
            throws PxGeneratorException {

        PxGeneratorChain[] chains = null;
        String strLocation = PxGeneratorWrapper.getCurrentLocation();

        try {

            PxLog.debug(null, strings[10] + chainGroup.toString()
                    + (unique ? strings[9] : ""));
            VLNVT vlnvts[] = locator.findGeneratorChains(chainGroup.getNames(),
                    (strings[5].equalsIgnoreCase(chainGroup
                            .getMultipleGroupSelectionOperation())));

            if (vlnvts == null || vlnvts.length == 0)
                PxLog.debug(null, strings[3]);

            else {

                PxLog.debug(null, strings[6] + vlnvts.length + strings[14]);

                String strNames[] = new String[vlnvts.length];

                for (int i = 0; i < strNames.length; i++) {

                    String strName = (String) locator.getInformation(vlnvts[i],
                            strings[12]);
                    if (!StringUtility.isValidString(strName)) {
                        LibraryManager libraryManager = locator
                                .getLibraryManager();
                        List lmDocumentIDs = libraryManager
                                .getDocumentByVLNVT(vlnvts[i]);
                        try {
                            strName = libraryManager
                                    .getPhysicalFilePath((LmDocumentId) lmDocumentIDs
                                            .get(0));
                        } catch (LibraryManagerException e) {
                            strName = vlnvts[i].getName();
                        }
                    }

                    PxLog.debug(null, strings[7] + strName);

                    strNames[i] = strName;
                }

                if (unique) {
                    String chainName = chooseItem(strNames);
                    PxLog.debug(null, strings[11] + chainName);

                    int index = StringUtility.findInStringArray(strNames,
                            chainName, true);

                    chains = new PxGeneratorChain[1];
                    chains[0] = new PxGeneratorChain(vlnvts[index]);

                } else {
                    chains = new PxGeneratorChain[vlnvts.length];

                    for (int i = 0; i < chains.length; i++)
                        chains[i] = new PxGeneratorChain(vlnvts[i]);

                }

            }// else
        }// try
        catch (FileNotFoundException e) {
            throw PxGeneratorException.newException(strings[1] + StringUtility.newline
                    + e.getMessage());
        }

        return chains;
    }
    
    private boolean isUnique() {
        return unique;
    }

    /*
     * Splits a packed string into entries, each prefixed by its length (the
     * first length is given), and stores the decoded entries from count on.
     * Returns the index after the last stored entry.
     */
    private static int unpack(String data, int length, int key,
            String[] target, int count) {
        int pos = 0;
        while (true) {
            target[count++] = decode(key, toChars(data.substring(pos, pos + length)));
            pos += length;
            if (pos >= data.length())
                return count;
            length = data.charAt(pos);
            pos++;
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x21;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 73;
                break;
            case 1:
                mask = 116;
                break;
            case 2:
                mask = 79;
                break;
            case 3:
                mask = 16;
                break;
            case 4:
                mask = 37;
                break;
            case 5:
                mask = 26;
                break;
            default:
                mask = 33;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(
            Throwable thrown) throws T {
        throw (T) thrown;
    }

}
