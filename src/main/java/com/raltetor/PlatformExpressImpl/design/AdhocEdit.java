package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocContainer;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxEditBlock;

/**
 * Abstract class describing ad hoc connection edits that execute with the PxDesign Document
 * around back.
 */
public abstract class AdhocEdit
{
    private AdhocContainerImpl container;
    
    /**
     * Constructor
     * @param container The AdhocContainer that is working with
     */
    public AdhocEdit(AdhocContainer container)
    {
        this.container = (AdhocContainerImpl)container;
    }
    
    /**
     * Inner class for the actual PxEditBlock
     */
    private class MyPxEditBlock implements PxEditBlock
    {
        private final Object[] arguments;
        private Object result;
        
        /**
         * Constructor for the PxEditBlock, keep some stuff we need to run the edit later
         * @param arguments Whatever the original command was passed
         */
        public MyPxEditBlock(Object... arguments)
        {
            this.arguments = arguments;
            result = null;
        }

        /**
         * Perform the edit
         */
        public void edit() throws PxDesignException
        {
            container.loadComponents();
            result = perform(arguments);
            container.finishComponents();
        }
        
        /**
         * Get any result from the edit.
         * @return the result
         */
        public Object getResult()
        {
            return result;
        }
        
    }
    
    /**
     * Execute the edit
     * @param arguments Whatever the original command was passed
     * @return Whatever the subclass wants to send back to the caller.
     * @throws PxDesignException
     */
    Object execute(Object... arguments) throws PxDesignException
    {
        container.checkDesign();
        MyPxEditBlock editBlock = new MyPxEditBlock(arguments);
        ((PxDesign)container.getComponent()).edit(editBlock);
        return editBlock.getResult();
    }
    
    /**
     * Get the actual edit, always inside a PxEditBlock
     * @param arguments Whatever the original command was passed
     * @return Whatever the subclass wants to send back to the caller.
     * @throws PxDesignException If there is a problem
     */
    abstract Object perform(Object... arguments) throws PxDesignException;

    /**
     * get the container that this object is associated with
     * @return container AdhocContainerImpl
     */
    public AdhocContainerImpl getContainer()
    {
        return container;
    }

    protected static int asInt(Object object)
    {
        return (int)(Integer)object;
    }

    protected static boolean asBoolean(Object object)
    {
        return (boolean)(Boolean)object;
    }

}
