package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.EngineConfig;

public class ProductTargetSelectMsg extends CPMessage
{
    private boolean selected = false;
    private EngineConfig product = null;

    public boolean isSelected()
    {
        return selected;
    }

    public EngineConfig getProduct()
    {
        return product;
    }

    //singleton...
    private ProductTargetSelectMsg()
    {
    }

    public static final ProductTargetSelectMsg instance = new ProductTargetSelectMsg();
    /**
     * Unlike the other messages, this leaves onEdt and eventSource as the last caller set them.
     * The shared instance has selected false and a null product.
     */
    public static ProductTargetSelectMsg getInstance()
    {
        // If you need extra information in the message
        // then you'll have to create it here and fill in the information.
        return instance;
    }

    /**
     * Only this constructor yields a message that carries data; getInstance never does.
     */
    public ProductTargetSelectMsg(boolean selected, EngineConfig product)
    {
        this.selected = selected;
        this.product = product;
    }

    public static interface Listener extends CPMessageListener
    {
        void verfiyProductSelectMsgSent(ProductTargetSelectMsg m);
    }

}
