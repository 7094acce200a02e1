/*
 * Message that carries to Listener implementations a repository list, a product-info list, an int
 * sort key and two licensing flags. The nested VerifyProductInfo pairs one install target with one
 * engine configuration. The shared instance from getInstance holds null lists, sortedBy 0 and both
 * flags false.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.EngineConfig;
import com.raltetor.install.controlpanel.engine.InstallTarget;

import java.util.ArrayList;

public class VTVerifyProductsMsg extends CPMessage
{
    private ArrayList repositoryList = null;
    private ArrayList productInfoList = null;
    private int sortedBy;
    private boolean licensing = false;
    private boolean licenseOnly = false;
 
    public ArrayList getRepositoryList()
    {
        return repositoryList;
    }
    
    public ArrayList getProductInfoList()
    {
        return productInfoList;
    }
    
    public int getSortedBy()
    {
        return sortedBy;
    }
    
    public boolean verifyLicensing()
    {
        return licensing;
    }
    
    public boolean isLicenseOnly()
    {
        return licenseOnly;
    }

    //singleton...
    private VTVerifyProductsMsg()
    {
    }

    public static final VTVerifyProductsMsg instance = new VTVerifyProductsMsg();
    public static VTVerifyProductsMsg getInstance()
    {
        onEdt = true;
        eventSource = null;
        
        // If you need extra information in the message
        // then you'll have to create it here and fill in the information.
        return instance;
    }

    public VTVerifyProductsMsg(ArrayList repositoryList, ArrayList productInfoList, int sortedBy, boolean licensing, boolean licenseOnly)
    {
        this.repositoryList = repositoryList;
        this.productInfoList = productInfoList;
        this.sortedBy = sortedBy;
        this.licensing = licensing;
        this.licenseOnly = licenseOnly;
        // make sure it is set
        if (this.licenseOnly)
        {
            // licenseOnly forces licensing on. For example, arguments (..., false, true) give
            // verifyLicensing() true and isLicenseOnly() true.
            this.licensing = true;
        }
    }
    
    public static interface Listener extends CPMessageListener
    {
        void verfiyProductsMsgSent(VTVerifyProductsMsg m);
    }
    
    /**
     * Equality and hashing use only the product and the repository, so two entries that differ
     * only in hasAuthcodes or licenseOnly count as equal.
     */
    public static class VerifyProductInfo
    {
        private EngineConfig product = null;
        private InstallTarget repository = null;
        private boolean hasAuthcodes = false;
        private boolean licenseOnly = false;
        
        public VerifyProductInfo(InstallTarget repository, EngineConfig product, boolean hasAuthcodes, boolean licenseOnly)
        {
            this.repository = repository;
            this.product = product;
            this.hasAuthcodes = hasAuthcodes;
            this.licenseOnly = licenseOnly;
        }
        
        public InstallTarget getRepository()
		{
        	return this.repository;
		}
        
        public EngineConfig getProduct()
		{
        	return this.product;
		}
        
        public boolean hasAuthcodes()
        {
            return this.hasAuthcodes;
        }
        
        public boolean isLicenseOnly()
        {
            return this.licenseOnly;
        }
        
        public boolean equals(Object obj)
		{
    		if ( obj == this )
    		{
    			return true;
    		}
    		
    		if ( !(obj instanceof VerifyProductInfo) )
    		{
    			return false;
    		}
    		
    		VerifyProductInfo vpi = (VerifyProductInfo)obj;
    		
    		// Products match by equals and repositories match when compareTo returns 0.
    		if ( (product.equals(vpi.product)) && (repository.compareTo(vpi.repository) == 0) )
    		{
    			return true;
    		}
    		
    		return false;
		}
        
        public int hashCode()
		{
			// Starts at 7 and folds in each non-null part times 17. For example, a product hash of
			// 3 and a location hash of 5 give 7*17+3=122, then 122*17+5=2079. The repository
			// enters through its location string, not through its own hashCode.
			int hc = 7;

			if(null != product)
			{
				hc = hc * 17 + product.hashCode();
			}

			if(null != repository)
			{
				String product = repository.getLocation();
				if(null != product)
				{
					hc = hc * 17 + product.hashCode();
				}
			}
			return hc;
		}
    }
}
