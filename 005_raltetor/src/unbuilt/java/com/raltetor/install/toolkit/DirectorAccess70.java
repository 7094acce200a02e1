package com.raltetor.install.toolkit;

public interface DirectorAccess70 extends DirectorAccess60
{

    /**
    * This method gets the product root from the currently set product.
    *
    * @return String The product root.
    */
    public String installSetGetProductRoot();

}
