/*
 * Hands a DataCursor to listeners implementing Listener, letting them walk two hierarchies by
 * integer index: from targets to releases per target to products per release, and the reverse path
 * from products through releases to targets. The message only stores the cursor given to the
 * constructor and returns it unchanged, and the shared INSTANCE from getInstance holds null. The
 * UnitTest plugs in an empty cursor whose counts are all zero and checks that the same cursor
 * object comes back.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Used to send a data cursor over the targets, releases and products.
 *
 */

public class ProductTargetSetCursorMsg extends CPMessage {

	public interface Listener extends CPMessageListener {
		public void setVTProductCursorMsgSent(ProductTargetSetCursorMsg a_msg);
	}

	/**
	 * Argument order is not uniform across these methods, so callers must match each signature
	 * exactly rather than assume outer-to-inner order.
	 */
	public interface DataCursor {
        public int      getTargetCount();
        public String   selectTargetName(int a_targetIndexID);
        public int      getReleaseCountForTarget(int a_targetIndexID);
        /**
         * The release index comes first here, then the target index.
         */
        public String   selectReleaseNameForTarget(int a_releaseIndexID, int a_targetIndexID);
        /**
         * Unlike the select method beside it, this method takes the target index before the
         * release index.
         */
        public int      getProductsCountForReleaseForTarget(int a_targetIndexID, int a_releaseIndexID);
        /**
         * Arguments run from innermost to outermost: product, then release, then target.
         */
        public String   selectProductNameForReleaseForTarget(int a_productIndexID, int a_releaseIndexID, int a_targetsIndexID);
        
        /**
         * The second path starts from products instead of targets.
         */
        public int      getProductCount();
        public String   selectProductName(int a_productIndexID);
        public int      getReleaseCountForProduct(int a_productIndexID);
        /**
         * The release index comes first here, then the product index, as in the count method
         * below.
         */
        public String   selectReleaseNameForProduct(int a_releaseIndexID, int a_productIndexID);
        public int      getTargetCountForReleaseForProduct(int a_releaseIndexID, int a_productIndexID);
        /**
         * Again innermost to outermost: target, then release, then product.
         */
        public String   selectTargetNameForReleaseForProduct(int a_targetsIndexID, int a_releaseIndexID, int a_productIndexID);
	}

	public static final ProductTargetSetCursorMsg INSTANCE = new ProductTargetSetCursorMsg();

	/**
	 * Null on the shared INSTANCE; set once by the public constructor.
	 */
	private DataCursor cursor = null;

	private ProductTargetSetCursorMsg() {}

    public static ProductTargetSetCursorMsg getInstance() {
        return INSTANCE;
	}
    
    public ProductTargetSetCursorMsg(DataCursor a_cursor) {
		this();

		cursor = a_cursor;
	}
    
	public DataCursor getDataCursor() {
		return cursor;
	}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {
			ProductTargetSetCursorMsg msg    = ProductTargetSetCursorMsg.getInstance();
			// A stub cursor whose counts are all zero and whose names are all empty is enough to
			// test that the reference passes through.
			DataCursor                cursor = new DataCursor() {
                public int getTargetCount() {
                    return 0;
                }
                public String selectTargetName(int a_targetIndexID) {
                    return "";
                }
                public int getReleaseCountForTarget(int a_targetIndexID) {
                    return 0;
                }
                public String selectReleaseNameForTarget(int a_releaseIndexID, int a_targetIndexID) {
                    return "";
                }
                public int getProductsCountForReleaseForTarget(int a_targetIndexID, int a_releaseIndexID) {
                    return 0;
                }
                public String selectProductNameForReleaseForTarget(int a_productIndexID, int a_releaseIndexID, int a_targetsIndexID) {
                    return "";
                }
                public int getProductCount() {
                    return 0;
                }
                public String selectProductName(int a_productIndexID) {
                    return "";
                }
                public int getReleaseCountForProduct(int a_productIndexID) {
                    return 0;
                }
                public String selectReleaseNameForProduct(int a_releaseIndexID, int a_productIndexID) {
                    return "";
                }
                public int getTargetCountForReleaseForProduct(int a_releaseIndexID, int a_productIndexID) {
                    return 0;
                }
                public String selectTargetNameForReleaseForProduct(int a_targetsIndexID, int a_releaseIndexID, int a_productIndexID) {
                    return "";
                }
			};

			msg = new ProductTargetSetCursorMsg(cursor);
			// This is a reference comparison, so the message must return the very object it was
			// given.
			if (msg.getDataCursor() != cursor) {
                throw new Exception("CPMessage internal error:  retrieved " + 
                        "cursor does not match the cursor used to instantiate the " +
                        "message.");
            }
		}
	}
}
