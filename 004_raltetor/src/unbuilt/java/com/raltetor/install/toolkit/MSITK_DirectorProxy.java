package com.raltetor.install.toolkit;

import com.raltetor.g;
import com.raltetor.install.controlpanel.D;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.K;
import com.raltetor.install.controlpanel.X;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.engine.u;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.t;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.JFrame;

public class MSITK_DirectorProxy
implements DirectorAccess26, DirectorAccess30, DirectorAccess31, DirectorAccess32, DirectorAccess33, DirectorAccess50, DirectorAccess52, DirectorAccess54, IPWDiskSpaceRequiredMsg.Listener, IPWProductSelectMsg.Listener, IPWSetPersistentSourceTargetMsg.Listener {
    private MSITK_installSet installSet = null;
    private Install msi = null;
    MSITK_installSet.Rls currentRls = null;
    MSITK_installSet.Prod currentProd = null;
    private LinkedList targetList = null;
    private Object[] localeList = null;
    private static MSITK_DirectorProxy instance = null;

    private MSITK_DirectorProxy() {}

    private static MSITK_DirectorProxy getInstance() {
        if(null == instance) {
            instance = new MSITK_DirectorProxy();
        }
        return instance;
    }

    @Override
    public boolean isVersionSupported(int major, int minor) {
        boolean supported = false;
        if(5 > major) {
            supported = true;
        }
        else if(5 == major && 4 >= minor) {
            supported = true;
        }
        return(supported);
    }

    public static DirectorAccess getInterface() {
        return getInstance();
    }

    public static DirectorAccess26 getInterface26() {
        return getInstance();
    }

    public static DirectorAccess30 getInterface30() {
        return getInstance();
    }

    public static DirectorAccess31 getInterface31() {
        return getInstance();
    }

    public static DirectorAccess32 getInterface32() {
        return getInstance();
    }

    public static DirectorAccess33 getInterface33() {
        return getInstance();
    }

    public static DirectorAccess50 getInterface50() {
        return getInstance();
    }

    public static DirectorAccess52 getInterface52() {
        return getInstance();
    }

    public static DirectorAccess54 getInterface54() {
        return getInstance();
    }

    @Override
    public boolean isInstallCancelled() {
        return(2 == Install.J());
    }

    @Override
    public String getSessionTarget() {
        return(u.b().H());
    }

    @Override
    public void setTargetText(String v) {
        Install.k(v);
    }

    @Override
    public void createInstallSet(String source) {
        createInstallSet(source, (String)null, (String)null, true, true, false);
    }

    @Override
    public void createInstallSet(String source, String v, String w) {
        createInstallSet(source, v, w, true, true, false);
    }

    @Override
    public void createInstallSet(String source, boolean v, boolean w, boolean x) {
        createInstallSet(source, null, null, v, w, x);
    }

    @Override
    public void createInstallSet(String source, String v, String w, boolean x, boolean y, boolean z) {
        installSet = new MSITK_installSet();
        installSet.setSource(source);
        installSet.setTarget(v);
        installSet.setVCO(w);
        installSet.setShowEULA(x);
        installSet.setShowConfirmation(y);
        installSet.setAutoExit(z);
    }

    @Override
    public boolean installSetParseMIBFile(String v) {
        boolean parsedFile = false;
        if(null != installSet) {
            installSet.parseMIBFile(v);
            // no exception has been thrown and the mib file has been parsed
            parsedFile = true;
        }
        return(parsedFile);
    }

    @Override
    public int installSetGetReleaseCount() {
        int count = -1;
        if(null != installSet) {
            count = installSet.getRlsCount();
        }
        return(count);
    }

    @Override
    public boolean installSetGetRelease(int v) {
        currentRls = null;
        // determines if release was able to be retrieved successfully
        boolean releaseRetrievedSuccess = false;

        if(null != installSet) {
            ArrayList releases = installSet.getReleases();
            if(null != releases) {
                if(v < releases.size()) {
                    releaseRetrievedSuccess = true;
                    currentRls = (MSITK_installSet.Rls)releases.get(v);
                }
            }
        }

        return(releaseRetrievedSuccess);
    }

    @Override
    public int installSetGetProductCountForRelease() {
        int count = -1;
        if(null != currentRls) {
            count = currentRls.getProdCount();
        }
        return(count);
    }

    @Override
    public boolean installSetGetProduct(int v) {
        currentProd = null;
        // determines if product was able to be retrieved successfully
        boolean productRetrievedSuccess = false;

        if(null != currentRls) {
            ArrayList prods = currentRls.getProductList();
            if(null != prods) {
                if(v < prods.size()) {
                    productRetrievedSuccess = true;
                    currentProd = (MSITK_installSet.Prod)prods.get(v);
                }
            }
        }

        return(productRetrievedSuccess);
    }

    @Override
    public String installSetGetReleaseName() {
        String name = null;
        if(null != currentRls) {
            name = currentRls.getRlsName();
        }
        return(name);
    }

    @Override
    public String installSetGetProductName() {
        String name = null;
        if(null != currentProd) {
            name = currentProd.getProductName();
        }
        return(name);
    }

    @Override
    public String installSetGetSource() {
        String retStr = null;
        if(null != installSet) {
            retStr = installSet.getSource();
        }
        return(retStr);
    }

    @Override
    public String installSetGetVCO() {
        String retStr = null;
        if(null != installSet) {
            retStr = installSet.getVCO();
        }
        return(retStr);
    }

    @Override
    public void installSetAddRelease(String v) {
        if(null != installSet) {
            currentRls = installSet.addRelease(v);
        }
    }

    @Override
    public void installSetAddProduct(String v) {
        if(null != currentRls) {
            currentRls.addProduct(v);
        }
    }

    @Override
    public void createAndStartInstall() {
        createInstall();
        msi.G();
    }

    @Override
    public boolean isInstallComplete() {
        return(1 == Install.J());
    }

    @Override
    public void setPid(String v) {
        if(msi == null) {
            createInstall();
        }

        Install.g(v);
    }

    @Override
    public void setPid() {
        if(msi == null) {
            createInstall();
        }
        Install.w();
    }

    @Override
    public String getPid() {
        return(Install.getPid());
    }

    @Override
    public void createAndStartInstall(JFrame frame) {
        createInstall(frame);
        msi.G();
    }

    @Override
    public void createAndStartBatchInstall(String v, boolean w) {
        Install.aD();
        msi = new Install(v, w);
        msi.G();
    }

    @Override
    public void createInstall(JFrame frame) {
        if(null != msi) {
            return;
        }

        if(null != installSet) {
            msi = new Install(installSet, frame);
        }
        else {
            msi = new Install(frame);
        }
    }

    @Override
    public void createInstall() {
        if(null != msi) {
            return;
        }

        if(null != installSet) {
            msi = new Install(installSet);
        }
        else {
            msi = new Install();
        }
    }

    @Override
    public void startInstall() {
        if(null != msi) {
            msi.G();
        }
    }

    @Override
    public void sblfLoadData(String v) {
        CPMessageBroker messageBroker = new CPMessageBroker();
        u.b().a(v, null);
        g.m().g();
    }

    @Override
    public boolean sblfValidFeature(String v, String w) {
        return(g.m().d(v, w));
    }

    @Override
    public void installSetSkipInstall(boolean v) {
        if(null != installSet){
            installSet.skipInstall = v;
        }
    }

    @Override
    public int installSetGetUserSelectedProductsCount() {
        int count = -1;
        if(null != installSet) {
            if(null != installSet.userSelectedProducts) {
                count = installSet.userSelectedProducts.size();
            }
        }
        return(count);
    }

    @Override
    public String installSetGetUserSelectedProducts(int v) {
        String productName = null;
        if(null != installSet) {
            if(null != installSet.userSelectedProducts) {
                productName = (String)installSet.userSelectedProducts.get(v);
            }
        }
        return(productName);
    }

    @Override
    public void listenForTargetList() {
        CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    }

    @Override
    public void installSetAddShowProdSelEvent(DirectorCallback33.ShowProductSelectionEvent v) {
        if(null != installSet) {
            installSet.prodSelEvent = v;
            CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), this);
            CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
        }
    }


    @Override
    public void restartInstall() {
        if(null != msi) {
            msi.b(installSet);
        }
    }

    @Override
    public void targetChange(String v) {
        if(null != msi) {
            msi.i(v);
            CPMessageBroker.sendMessage(new IPWProductSelectMsg(true));
        }
    }

    @Override
    public void installSetSkipSBLF(boolean v) {
        if(null != installSet) {
            installSet.skipSBLF = v;
        }
    }

    public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg v) {
        if(null != installSet) {
            if(null != installSet.prodSelEvent) {
                installSet.prodSelEvent.diskSpaceRequired(formatSpaceRequired(v.getSize()));
            }
        }
    }

    @Override
    public boolean serverRunning(String v, StringBuilder w) {
        boolean ret = false;
        File lmstatOutput = Install.b(v);
        if(Install.c(lmstatOutput) == true) {
            ret = true;
        }
        // only the first detected problem is reported
        else if(Install.f(lmstatOutput) == true) {
            w.append(t.a(a[5]) + v + "");
        }
        else if(Install.d(lmstatOutput) == true) {
            w.append(t.a(a[6]) + v + "");
        }
        else if(Install.e(lmstatOutput) == true) {
            w.append(t.a(a[7]) + v + "");
        }
        return(ret);
    }

    @Override
    public void removeAllMsgListeners() {
        removeMsgListenersHelper();
    }

    @Override
    public void removeMsgListeners() {
        removeMsgListenersHelper();
    }

    private void removeMsgListenersHelper() {
        CPMessageBroker messageBroker = new CPMessageBroker();
        CPMessageBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    }

    public void productSelectMsgSent(IPWProductSelectMsg v) {
        if(null != installSet) {
            if(null != installSet.prodSelEvent) {
                if(null != v.getProductInfo()) {
                    installSet.prodSelEvent.productSelected(v.getProductInfo().a(), v.isSelected());
                }
            }
        }
    }

    public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg v) {
        targetList = v.getTargetList();
    }

    @Override
    public Object[] getTargetListArray() {
        if(null != targetList) {
            return(targetList.toArray());
        }
        else {
            return(new String[] {""});
        }
    }

    private String formatSpaceRequired(long size) {
        // scale the size down by a factor of 1000
        double spaceRequiredInKB = size;
        spaceRequiredInKB = (double)(size / 1000.0);
        try {
        if((spaceRequiredInKB != 0) && (spaceRequiredInKB < 0.1)) {
            spaceRequiredInKB = 0.1;
        }
        }
        catch(Exception e) {
          throw e;
        }
        String toString = Double.toString(spaceRequiredInKB);
        // get index of tenths place
        int indexOfDecimal = toString.indexOf('.') + 1;
        // keep only one digit after the decimal point
        if(indexOfDecimal + 1 <= toString.length()) {
            try {
                toString = toString.substring(0, indexOfDecimal + 1);
            } catch (Exception e) {
                // simply use the unprocessed toString if we received an exception
            }
        }
        return(toString);
    }

    @Override
    public File getLmstatOutput(String serverPort) {
        return(Install.b(serverPort));
    }

    @Override
    public boolean validMgcldLicense(File lmStatOutput) {
        return(Install.b(lmStatOutput));
    }

    @Override
    public int getMonthIndex(String month) {
        return(Install.F(month) + 1);
    }

    @Override
    public boolean checkForStringsInFile(String first, String second, File fileName, boolean v) {
        return(Install.a(first, second, fileName, v));
    }

    @Override
    public boolean checkForStringInFile(String v, File file) {
        return(Install.a(v, file));
    }

    @Override
    public void setLicensingInfo(String v) {
        Install.c(v);
    }

    @Override
    public void getProcessOutput(Process p, File f) {
        D.a(p, f);
    }

    @Override
    public String getUserPreferredLocale() {
        Install.aD();
        CPMessageBroker messageBroker = new CPMessageBroker();
        X methods = new X();
        K policies = new K(null);
        CPGetMSIOptionsMsg options = CPGetMSIOptionsMsg.getInstance();
        CPMessageBroker.sendMessage(options);
        return(options.getLanguage());
    }

    @Override
    public Object[] getSupportedLocales() {
        localeList = Install.aw();
        if(null != localeList) {
            return(localeList);
        }
        else {
            // return an array holding a single empty string
            return(new Object[] {""});
        }
    }

    @Override
    public void setLocale(String v) {
        if(null == v || v.isEmpty()) {
        	Install.C(Locale.getDefault().getDisplayName());
        	return;
        }

        Install.C(v);
        if(null != installSet) {
            installSet.userSelectedLocale = v;
        }
    }
    
    @Override
    public boolean installSetParseVCD(String vcdRoot) {
        boolean ret = false;
        if(null != installSet) {
            String vcdPath = vcdRoot + File.separator + a[4] + File.separator + a[3] + a[2];
            File f = new File(vcdPath);
            if(f.exists()) {
                installSet.parseFile(vcdPath);
                ret = true;
            }
        }
        return(ret);
    }


    @Override
    public boolean installSetParseMISFile(String misFile) {
        boolean ret = false;
        if(null != installSet) {
            installSet.parseMISFile(misFile);
            ret = true;
        }
        return(ret);
    }

    @Override
    public void installSetSBLFTimeout(int v) {
        Install.aD();
        CPMessageBroker msgBroker = new CPMessageBroker();
        X methods = new X();
        K policies = new K(null);
        CPGetMSIOptionsMsg options = CPGetMSIOptionsMsg.getInstance();
        CPMessageBroker.sendMessage(options);
        int msiInitialTimeout = options.getSBLFTimeout();
        if((null != installSet) && (0 != msiInitialTimeout) &&
           (v <= 300) &&
           ((v > msiInitialTimeout) || (v == 0))) {
            installSet.SBLFTimout = v;
            CPMessageBroker.sendMessage(new CPSetAutoUpdateProdMsg(options.getSBT(), options.getSBLF(), v));
        }
    }

    @Override
    public void setWindowsShellEnvironment(String v) {
        if((System.getProperty(a[1]).indexOf(a[0]) > -1) && (v != null) && (!v.isEmpty())) {
            NativeUtils nu = new NativeUtils();
            nu.setShellEnv(v);
        }
    }

    @Override
    public void setAutoSelectProducts(boolean v) {
        if(null != installSet) {
            installSet.setAutoSelectProducts(v);
        }
    }
    
    @Override
    public void setInstallType(String v) {
        if(null != installSet) {
            installSet.setInstallOption(v);
        }
    }

    @Override
    public void setDocTarget(String v) {
        if(null!= installSet) {
            installSet.setDocTarget(v);
        }
    }

    @Override
    public void setAccessPath(String v) {
        if(null != installSet) {
            installSet.setAccessPath(v);
        }
    }

    @Override
    public int installSetParseURL(String url) {
        int ret = INSTALLSET_ERROR;

        if(null != installSet) {
            ret = installSet.parseURL(url);
        }

        return(ret);
    }

    @Override
    public void setLicenseFile(String v) {
        Install.l(v);
    }

    public static final int DOWNLOAD_OK = 0;
    public static final int AMAZON_ERROR = 1;
    public static final int UPDATE_NEEDED = 2;
    public static final int SIGNATURE_ERROR = 3;
    public static final int DOWNLOAD_ERROR = 4;
    public static final int FILE_MISSING_ERROR = 5;
    public static final int INSTALLSET_ERROR = 99;
    static private final String[]a;

    static {
        String[] encoded = { "\u001c^{BJ\b\\Y\r\u001a\\^\n^\u0000J", "ECNDcN\u001f\u0010N\u001dD", "zzqt.\fb}l", "\u0007C \u001b\b}f<^r\u001d\u000f\f\u0001\\r5\u001d\u0001P\\f`N\\W+\u0005W\u000bv\t>\u0014\u0001", "N\u00014-y\u00017\bm\u0015V9ML", "Z-6T{\u001dVi\rfV\u0016b\u001dz?'Y'", "v\n#`:.\u0011vs}'\u0003{(C0" };
        a = new String[encoded.length];
        // strings are stored XOR-scrambled with a repeating five-value key
        for(int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; j++) {
                int key;
                switch(j % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[j] = (char)(chars[j] ^ key);
            }
            a[i] = new String(chars).intern();
        }
    }
}
