package com.raltetor.install.controlpanel.messaging;

/**
 * Class wrapping the message that carries a history data cursor, such as
 * in response to an IHGetHistoryCursorMsg.
 *
 * @see com.raltetor.install.controlpanel.messaging.IHGetHistoryCursorMsg
 */
public class IHSetHistoryCursorMsg extends CPMessage
{
  /**
   * Null on the shared INSTANCE; only the public constructor supplies a cursor.
   */
  private DataCursor cursor = null;
  
  // The instance of this object implemented as a singleton
  public final static IHSetHistoryCursorMsg INSTANCE = new IHSetHistoryCursorMsg();
  
  
  // Private default constructor for singleton
  private IHSetHistoryCursorMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IHSetHistoryCursorMsg getInstance()
  {
    // Resets the static success and errorMessage fields every message shares; the cursor from an
    // earlier use is left untouched.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }

  
  /** Constructor for multiple instantiation */
  public IHSetHistoryCursorMsg(DataCursor cursor)
  {
    // The private constructor is empty; only the cursor assignment sets state.
    this();
    this.cursor = cursor;
  }
  
  
  /** Sizer method
   * @return the wrapped DataCursor instance */
  public DataCursor getDataCursor()
  {
    // Returns the stored reference, not a copy, so callers navigate the sender's cursor.
    return cursor;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void setHistoryCursorMsgSent(IHSetHistoryCursorMsg message);
  }
  
  // Loads a class by name, rethrowing a missing class as NoClassDefFoundError
  static Class classForName(String classname)
  {
    try
      { return Class.forName(classname); }
    catch (ClassNotFoundException cnfe)
      { throw new NoClassDefFoundError(cnfe.getMessage()); }
  }
  
  
  //////////////////////////////////////////////////////////////////////////
  //                        INNER CLASSES are defined next.                        //
  //////////////////////////////////////////////////////////////////////////
  
  /**
   * This interface defines the methods that are used to navigate through
   * the history data of events, their products and their components.
   */
  public interface DataCursor
  {
    /** Returns the number of events in the cursor.  The events must be numbered from 0 to n-1 to select the event.
     * @return the number of install/deinstall events contained in this cursor. */
    public int getEventCount();
    
    /** @return the name of the event identified by 'eventIndex', or null if the event can't be found */
    public String selectEventName(int eventIndex);
    
    /** @return true if the status of the event identified by 'eventIndex' indicates a success */
    public boolean isEventOK(int eventIndex);

    /** @return the details of the event identified by 'eventIndex', or null if the event can't be found */
    public String selectEventDetails(int eventIndex);
    
    /** @return the number of products contained under the event identified by 'eventIndex' */
    public int getProductCount(int eventIndex);

    /** @return the name of the product identified by 'eventIndex' and 'productIndex', or null if the product can't be found */
    public String selectProductName(int eventIndex, int productIndex);
    
    /** @return true if the status of the product identified by 'eventIndex' and 'productIndex' indicates a success */
    public boolean isProductOK(int eventIndex, int productIndex);
    
    /** @return the details of the product identified by 'eventIndex' and 'productIndex', or null if the product can't be found */
    public String selectProductDetails(int eventIndex, int productIndex);

    /** @return the number of components contained under the product identified by 'eventIndex' and 'productIndex' */
    public int getComponentCount(int eventIndex, int productIndex);
    
    /** @return the name of the component identified by 'eventIndex', 'productIndex' and 'componentIndex', or null if the component can't be found */
    public String selectComponentName(int eventIndex, int productIndex, int componentIndex);
    
    /** @return true if the status of the component identified by 'eventIndex', 'productIndex' and 'componentIndex' indicates a success */
    public boolean isComponentOK(int eventIndex, int productIndex, int componentIndex);
    
    /** @return the details of the component identified by 'eventIndex', 'productIndex' and 'componentIndex', or null if the component can't be found */
    public String selectComponentDetails(int eventIndex, int productIndex, int componentIndex);
  }
}
